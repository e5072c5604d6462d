"""Rewrites an AAR's res/values*/*.xml into forms that aapt v1 (Android 10) reads:
<id name="x"/> becomes <item type="id" name="x"/>; the android:lStar attribute (API 31) of a
declare-styleable becomes a local float attr android_lStar (androidx.core reads its index under that name); <macro name="m">v</macro> (aapt2 only) is dropped and each @macro/m replaced by v;
an attr named twice in one declare-styleable keeps its first entry, and an android: attr there
takes no format; resource folders for API 31 and up are dropped (the framework here is API 29);
a percent dimen becomes a fraction item; a layout's @id/x becomes @+id/x, since aapt v1 wants ids declared before use."""
import glob, os, re, shutil, sys

res = sys.argv[1]
for d in glob.glob(os.path.join(res, '*-v3[1-9]*')):
    shutil.rmtree(d)
files = glob.glob(os.path.join(res, 'values*', '*.xml'))
macros = {}
for f in files:
    for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()):
        macros[m.group(1)] = m.group(2).strip()
def styleable(m):
    seen, out = set(), []
    for line in m.group(0).split('\n'):
        line = re.sub(r'<attr format="[^"]+" name="(android:[^"]+)"', r'<attr name="\1"', line)
        a = re.search(r'<attr name="([^"]+)"', line)
        if a and a.group(1) in seen and '/>' in line:
            continue
        if a: seen.add(a.group(1))
        out.append(line)
    return '\n'.join(out)
for f in glob.glob(os.path.join(res, '**', '*.xml'), recursive=True):
    s = open(f, encoding='utf-8').read()
    t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
    t = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', t)
    t = re.sub(r'<attr name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', t)
    t = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', t)
    t = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), t)
    t = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
    if os.sep + 'layout' in f:
        t = t.replace('"@id/', '"@+id/')
    t = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', styleable, t, flags=re.S)
    if t != s:
        open(f, 'w', encoding='utf-8').write(t)
