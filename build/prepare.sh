#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies, puts their classes on
# the class path (the class output folder), builds R and the resource package from src/main/res and
# the AARs' res/ with Debian's aapt, and writes Robolectric's test_config.properties.
set -euo pipefail
T="$1"
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# The class output starts empty each build, so no class of a file now excluded is left over.
rm -rf "$T/classes"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools"

res_args=()
packages=()
for aar in "$T"/aars/*.aar; do
    name="$(basename "$aar" .aar)"
    dir="$T/aar/$name"
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dir/classes"; fi
        done
        if [ -d "$dir/classes" ]; then
            python3 "$ROOT/build/jetify.py" "$dir/classes"
        fi
        if [ -d "$dir/res" ]; then
            python3 "$ROOT/build/normalize_res.py" "$dir/res"
        fi
        touch "$dir/.done"
    fi
    if [ -d "$dir/classes" ]; then
        cp -r "$dir/classes/." "$T/classes/"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    if [ -n "$pkg" ]; then packages+=("$pkg"); fi
done
packages+=(cn.com.broadlink.uiwidget)
extra="$(IFS=:; echo "${packages[*]}")"

rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$ROOT/src/main/AndroidManifest.xml" \
    -S "$ROOT/src/main/res" "${res_args[@]}" \
    -A "$ROOT/src/main/assets" \
    -I "$FRAMEWORK" \
    --extra-packages "$extra" \
    -J "$T/generated-sources/r" \
    -F "$T/resources.ap_" 2>&1 | grep -vE 'nothing matches overlay|skipping file' || true
test -f "$T/resources.ap_" && test -d "$T/generated-sources/r/cn"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_custom_package=cn.com.broadlink.unify.app
PROPS

# Native stand-ins (stubs/native/*.c) for the maker's JNI libraries, found by the tests through
# java.library.path=$T/native.
JH="$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")"
mkdir -p "$T/native"
for c in "$ROOT"/stubs/native/*.c; do
    lib="$T/native/lib$(basename "$c" .c).so"
    if [ ! -f "$lib" ] || [ "$c" -nt "$lib" ]; then
        gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" "$c" -o "$lib"
    fi
done
