#!/usr/bin/env python3
"""Build step (exec-maven-plugin, generate-sources): AAR classes onto the class path, then resources.

1. Extracts each AAR named in target/aars.txt (classes.jar, libs/*.jar) into target/classes,
   which javac, kotlinc and surefire all see.
2. Copies each AAR's res/ to target/aar-res/<n>/res, rewritten so that Debian's aapt (API 29
   framework-res.apk) takes it: no -v30+ folders, material's <macro>s expanded, <id/> as <item>,
   percent dimens as fractions, no format on android: attrs, forward @id as @+id, android: attrs
   that API 29 lacks renamed (styleables) or dropped (items, XML attributes).
3. Runs aapt: target/generated-sources/r (the app's R, nested classes not final, and an R per
   library package that extends it) and target/resources.ap_ for Robolectric.
"""
import glob, os, re, shutil, subprocess, zipfile

T = "target"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
aars = [p for p in open(f"{T}/aars.txt").read().strip().split(os.pathsep) if p.endswith(".aar")]

# 1. classes
stamp = f"{T}/classes/.aars"
if not os.path.exists(stamp) or open(stamp).read() != "\n".join(aars):
    os.makedirs(f"{T}/classes", exist_ok=True)
    for aar in aars:
        with zipfile.ZipFile(aar) as z:
            for name in z.namelist():
                if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                    with zipfile.ZipFile(z.open(name)) as jar:
                        for e in jar.infolist():
                            if not e.filename.endswith("module-info.class") and not e.is_dir():
                                jar.extract(e, f"{T}/classes")
    open(stamp, "w").write("\n".join(aars))

# 2. resources
dump = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
public_attrs = set(re.findall(r"android:attr/(\w+): flags=0x40000000", dump))
shutil.rmtree(f"{T}/aar-res", ignore_errors=True)
res_dirs, packages = [], set()
for i, aar in enumerate(aars):
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        if "AndroidManifest.xml" in names:
            packages.update(re.findall(r'package="([\w.]+)"', z.read("AndroidManifest.xml").decode()))
        files = [n for n in names if n.startswith("res/") and not n.endswith("/")
                 and not any(int(v) >= 30 for v in re.findall(r"-v(\d+)(?:/|-)", n.split("/")[1] + "/"))]
        if not files:
            continue
        out = f"{T}/aar-res/{i}"
        contents = {n: z.read(n) for n in files}
    text = {n: c.decode("utf-8") for n, c in contents.items() if n.endswith(".xml")}
    macros, missing = {}, set()
    for n, t in text.items():
        macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', t))
    for n, t in list(text.items()):
        t = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", t)
        t = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], t)
        if n.split("/")[1].startswith("values"):
            t = re.sub(r'<id name="([^"]+)"\s*(/>|>\s*</id>)', r'<item type="id" name="\1"/>', t)
            t = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                       r'<item type="dimen" format="fraction" name="\1">\2</item>', t)
            t = re.sub(r'<attr (?:format="[^"]*" )?(name="android:[^"]+")(?: format="[^"]*")?', r"<attr \1", t)
            t = re.sub(r'<item name="android:(\w+)"[^>]*>[^<]*</item>',
                       lambda m: m.group(0) if m.group(1) in public_attrs else "", t)
            t = re.sub(r'<attr name="android:(\w+)"[^>]*?(/?>)', lambda m: m.group(0) if m.group(1) in public_attrs
                       else (missing.add(m.group(1)) or f'<attr name="android_{m.group(1)}"{m.group(2)}'), t)
        else:
            t = t.replace('"@id/', '"@+id/')
            t = re.sub(r'\s+android:(\w+)="[^"]*"',
                       lambda m: m.group(0) if m.group(1) in public_attrs else "", t)
        contents[n] = t.encode("utf-8")
    if missing:
        contents["res/values/android_missing.xml"] = ("<resources>" + "".join(
            f'<attr name="android_{a}" format="float"/>' for a in sorted(missing)) + "</resources>").encode()
    for n, c in contents.items():
        os.makedirs(os.path.dirname(f"{out}/{n}"), exist_ok=True)
        open(f"{out}/{n}", "wb").write(c)
    res_dirs.append(f"{out}/res")

# 3. aapt
gen = f"{T}/generated-sources/r"
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
# API 29's aapt lacks foregroundServiceType="specialUse" (API 34), so it gets a copy without it.
os.makedirs(f"{T}/aapt-manifest", exist_ok=True)
open(f"{T}/aapt-manifest/AndroidManifest.xml", "w").write(re.sub(
    r'\s+android:foregroundServiceType="specialUse"', "", open("src/main/AndroidManifest.xml").read()))
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", f"{T}/aapt-manifest/AndroidManifest.xml",
       "-S", "src/main/res"]
for d in res_dirs:
    cmd += ["-S", d]
cmd += ["-I", FRAMEWORK, "-J", gen, "-F", f"{T}/resources.ap_"]
if os.path.isdir("src/main/assets"):
    cmd += ["-A", "src/main/assets"]
subprocess.run(cmd, check=True)

app_r = glob.glob(f"{gen}/**/R.java", recursive=True)[0]
src = open(app_r).read()
app_pkg = re.search(r"package ([\w.]+);", src).group(1)
src = re.sub(r"public static final class (\w+)", r"public static class \1", src)
open(app_r, "w").write(src)
nested = re.findall(r"public static class (\w+)", src)
for pkg in sorted(packages - {app_pkg}):
    d = f"{gen}/{pkg.replace('.', '/')}"
    os.makedirs(d, exist_ok=True)
    body = "".join(f"    public static final class {c} extends {app_pkg}.R.{c} {{}}\n" for c in nested)
    open(f"{d}/R.java", "w").write(f"package {pkg};\n\npublic final class R {{\n{body}}}\n")
