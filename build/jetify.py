"""Points the class files under a folder from the old Android support library at androidx, as the
Android build's jetifier does for libraries published against the support library (dagger-android
2.22, arouter)."""
import pathlib, re, struct, sys

MAP = [(b"android/support/annotation/", b"androidx/annotation/"),
       (b"android/support/v4/app/ActivityCompat", b"androidx/core/app/ActivityCompat"),
       (b"android/support/v4/app/ActivityOptionsCompat", b"androidx/core/app/ActivityOptionsCompat"),
       (b"android/support/v4/app/", b"androidx/fragment/app/"),
       (b"android/support/v7/app/", b"androidx/appcompat/app/")]
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def rewrite(data):
    count = struct.unpack(">H", data[8:10])[0]
    out, pos, i = [data[:10]], 10, 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = struct.unpack(">H", data[pos + 1:pos + 3])[0]
            s = data[pos + 3:pos + 3 + n]
            for old, new in MAP:
                s = s.replace(old, new)
            out.append(bytes([1]) + struct.pack(">H", len(s)) + s)
            pos += 3 + n
        else:
            out.append(data[pos:pos + 1 + SIZES[tag]])
            pos += 1 + SIZES[tag]
            if tag in (5, 6):
                i += 1
        i += 1
    out.append(data[pos:])
    return b"".join(out)


for path in pathlib.Path(sys.argv[1]).rglob("*.class"):
    data = path.read_bytes()
    if b"android/support/" in data:
        path.write_bytes(rewrite(data))
