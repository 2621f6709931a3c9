"""Rewrites an AAR's res/ into the forms that Debian's aapt (AAPT1) reads: <id name> tags become
<item type="id">, <macro>s are written out where they are used, and in a declare-styleable an
android: attribute loses the format that the framework already gives it, and an attribute named
twice keeps its first entry (constraintlayout 2.x); a layout's reference to an id declared further
down becomes a declaration (@+id)."""
import pathlib, re, sys

root = pathlib.Path(sys.argv[1])
macros = {}
for path in root.glob("values*/*.xml"):
    for name, value in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', path.read_text(encoding="utf-8"), re.S):
        macros[name] = value.strip()


def expand(text):
    for _ in range(5):
        text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
    return text


def dedupe(block):
    seen = set()

    def keep(attr):
        name = re.search(r'name="([^"]+)"', attr.group(0)).group(1)
        if name in seen:
            return ""
        seen.add(name)
        tag = attr.group(0)
        if name.startswith("android:"):
            tag = re.sub(r'\s+format="[^"]*"', "", tag)
        return tag
    return re.sub(r'<attr\b[^>]*?(/>|>.*?</attr>)', keep, block.group(0), flags=re.S)


for path in root.rglob("*.xml"):
    text = path.read_text(encoding="utf-8")
    new = expand(text) if macros else text
    if path.parent.name.startswith("values"):
        new = re.sub(r'<macro name="[^"]+">.*?</macro>', "", new, flags=re.S)
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
        new = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', new)
        new = re.sub(r'<declare-styleable\b.*?</declare-styleable>', dedupe, new, flags=re.S)
    else:
        new = new.replace('"@id/', '"@+id/')
    if new != text:
        path.write_text(new, encoding="utf-8")
