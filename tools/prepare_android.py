#!/usr/bin/env python3
"""Android part of the Maven build (generate-sources).

1. Unzips each AAR on the class path (aars-main.txt / aars-test.txt, written by the dependency
   plugin): its classes and libs into classes/ (test-only AARs into test-classes/).
2. Copies the AARs' resources, rewritten for Debian's aapt v1, and links them with src/main/res and
   stubs/res into resources.ap_, generating R for the app and for each library package.
3. Copies src/main/java, stubs/java and src/main/res, less the files named in the not-yet-built
   list, to app-src/, stubs-src/ and app-res/.
4. Writes Robolectric's test_config.properties (binary resources).
Usage: prepare_android.py BUILD_DIR NOT_YET_BUILT_LIST
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
BUILD = os.path.abspath(sys.argv[1])
LIST = sys.argv[2]
PACKAGE = 'com.ralvirex.premiumapp3'
STUB_RES_PACKAGE = 'com.talrono.judokit.android'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def aar_paths(name):
    path = os.path.join(BUILD, name)
    if not os.path.exists(path):
        return []
    return [p for p in open(path).read().strip().split(os.pathsep) if p.endswith('.aar')]


def unzip_classes(aar, key, dest):
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        for jar in [n for n in names if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]:
            tmp = os.path.join(BUILD, 'aars', key + '-' + os.path.basename(jar))
            with open(tmp, 'wb') as f:
                f.write(z.read(jar))
            with zipfile.ZipFile(tmp) as j:
                for entry in j.namelist():
                    if entry.endswith('/'):
                        continue
                    target = entry
                    if entry.startswith('META-INF/'):
                        if not entry.endswith('.kotlin_module'):
                            continue
                        target = 'META-INF/' + key + '-' + os.path.basename(entry)
                    out = os.path.join(dest, target)
                    os.makedirs(os.path.dirname(out), exist_ok=True)
                    with open(out, 'wb') as f:
                        f.write(j.read(entry))


MACRO = re.compile(r'<macro name="([^"]+)">([^<]*)</macro>')


def rewrite_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    return text


def copy_res(src, dest, macros):
    for dirpath, _, files in os.walk(src):
        rel = os.path.relpath(dirpath, src)
        folder = os.path.basename(dirpath)
        for name in files:
            data = open(os.path.join(dirpath, name), 'rb').read()
            if name.endswith('.xml'):
                text = data.decode('utf-8')
                text = MACRO.sub('', text)
                text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
                if folder.startswith('values'):
                    text = rewrite_values(text)
                else:
                    text = text.replace('"@id/', '"@+id/')
                data = text.encode('utf-8')
            out = os.path.join(dest, rel, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, 'wb') as f:
                f.write(data)


def extract_aar(aar, dest_classes):
    key = os.path.basename(aar)[:-4]
    base = os.path.join(BUILD, 'aars', key)
    info = None
    if not os.path.exists(base + '.done'):
        os.makedirs(base, exist_ok=True)
        unzip_classes(aar, key, dest_classes)
        with zipfile.ZipFile(aar) as z:
            for n in z.namelist():
                if n.startswith('res/') or n in ('R.txt', 'AndroidManifest.xml'):
                    z.extract(n, base)
        open(base + '.done', 'w').close()
    manifest = os.path.join(base, 'AndroidManifest.xml')
    package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1) if os.path.exists(manifest) else None
    res = os.path.join(base, 'res')
    rtxt = os.path.join(base, 'R.txt')
    return key, package, res if os.path.isdir(res) and os.listdir(res) else None, rtxt if os.path.exists(rtxt) else None


def parse_rtxt(path):
    out = {}
    for line in open(path):
        parts = line.split(' ', 3)
        if len(parts) == 4:
            out[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return out


def write_library_r(package, symbols, values, dest):
    classes = {}
    for (kind, name) in symbols:
        if (kind, name) in values:
            classes.setdefault(kind, []).append((name, values[(kind, name)]))
    lines = ['package %s;' % package, '', 'public final class R {']
    for kind in sorted(classes):
        lines.append('  public static final class %s {' % kind)
        for name, (jtype, value) in sorted(classes[kind]):
            lines.append('    public static %s %s = %s;' % (jtype, name, value.replace('{', 'new int[] {') if jtype == 'int[]' else value))
        lines.append('  }')
    lines.append('}')
    out = os.path.join(dest, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, 'w') as f:
        f.write('\n'.join(lines) + '\n')


def main():
    os.makedirs(os.path.join(BUILD, 'aars'), exist_ok=True)
    classes = os.path.join(BUILD, 'classes')
    test_classes = os.path.join(BUILD, 'test-classes')
    main_aars = aar_paths('aars-main.txt')
    test_aars = [a for a in aar_paths('aars-test.txt') if a not in main_aars]
    libraries = [extract_aar(a, classes) for a in main_aars]
    for a in test_aars:
        extract_aar(a, test_classes)

    # Sources and the app's resources, less the files not yet built.
    skip = set()
    if os.path.exists(LIST):
        skip = {l.strip() for l in open(LIST) if l.strip() and not l.startswith('#')}
    for src, dest in (('src/main/java', 'app-src'), ('stubs/java', 'stubs-src'), ('src/main/res', 'app-res')):
        dest = os.path.join(BUILD, dest)
        shutil.rmtree(dest, ignore_errors=True)
        os.makedirs(dest)
        for dirpath, _, files in os.walk(os.path.join(ROOT, src)):
            for name in files:
                rel = os.path.relpath(os.path.join(dirpath, name), ROOT)
                if rel not in skip:
                    out = os.path.join(dest, os.path.relpath(rel, src))
                    os.makedirs(os.path.dirname(out), exist_ok=True)
                    shutil.copy2(os.path.join(ROOT, rel), out)

    # Resources: the app's first, then stubs/res, then each library's, rewritten for aapt v1.
    macros = {}
    for _, _, res, _ in libraries:
        if res:
            for dirpath, _, files in os.walk(res):
                for name in files:
                    if name.endswith('.xml') and os.path.basename(dirpath).startswith('values'):
                        macros.update(MACRO.findall(open(os.path.join(dirpath, name), encoding='utf-8').read()))
    rewritten = os.path.join(BUILD, 'aar-res')
    shutil.rmtree(rewritten, ignore_errors=True)
    res_dirs = [os.path.join(BUILD, 'app-res')] + [d for d in [os.path.join(ROOT, 'stubs/res')] if os.path.isdir(d)]
    for key, _, res, _ in libraries:
        if res:
            dest = os.path.join(rewritten, key)
            copy_res(res, dest, macros)
            res_dirs.append(dest)
    gen = os.path.join(BUILD, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    symbols_dir = os.path.join(BUILD, 'r-symbols')
    os.makedirs(symbols_dir, exist_ok=True)
    apk = os.path.join(BUILD, 'resources.ap_')
    def aapt(dirs):
        cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '--max-res-version', '30',
               '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'), '-I', FRAMEWORK,
               '-J', gen, '--output-text-symbols', symbols_dir, '-F', apk]
        if os.path.isdir(assets):
            cmd += ['-A', assets]
        for d in dirs:
            cmd += ['-S', d]
        return subprocess.run(cmd, capture_output=True, text=True)

    assets = os.path.join(ROOT, 'src/main/assets')
    result = aapt(res_dirs)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        if LIST != '/dev/null':
            sys.exit('aapt failed')
        # Checking every source (no list): go on without the app's resources.
        if aapt(res_dirs[1:]).returncode != 0:
            sys.exit('aapt failed')

    values = parse_rtxt(os.path.join(symbols_dir, 'R.txt'))
    packages = {}
    for _, package, _, rtxt in libraries:
        if package and rtxt and package != PACKAGE:
            packages.setdefault(package, set()).update(parse_rtxt(rtxt).keys())
    packages[STUB_RES_PACKAGE] = set(values.keys())
    for package, symbols in packages.items():
        write_library_r(package, symbols, values, gen)

    config = os.path.join(test_classes, 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(ROOT, 'src/main/AndroidManifest.xml'))
        f.write('android_merged_resources=%s\n' % os.path.join(BUILD, 'app-res'))
        f.write('android_merged_assets=%s\n' % assets)
        f.write('android_resource_apk=%s\n' % apk)
        f.write('android_custom_package=%s\n' % PACKAGE)


main()
