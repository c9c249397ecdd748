#!/usr/bin/env python3
"""Rewrites not-yet-built.txt: starts from an empty list and, build after build, adds each source or
resource file that fails to compile, until the build passes. Run from the project root:
    python3 tools/update_not_yet_built.py [BUILD_DIR]
"""
import os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
BUILD = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else os.path.join(ROOT, 'target'))
LIST = os.path.join(ROOT, 'not-yet-built.txt')
COPIES = {'app-src': 'src/main/java', 'stubs-src': 'stubs/java', 'app-res': 'src/main/res'}
ERROR = re.compile(r'(?:file://)?(' + re.escape(BUILD) + r'/(?:app-src|stubs-src|app-res)/[^:\s\[]+)')


def failing(output):
    files = set()
    for line in output.splitlines():
        if 'ERROR' in line or 'error' in line:
            for path in ERROR.findall(line):
                copy, rel = os.path.relpath(path, BUILD).split('/', 1)
                files.add(COPIES[copy] + '/' + rel)
    return files


def main():
    listed = set()
    while True:
        with open(LIST, 'w') as f:
            f.write(''.join(p + '\n' for p in sorted(listed)))
        run = subprocess.run(['mvn', '-o', '-q', 'compile', '-Dbuild.dir=' + BUILD], cwd=ROOT,
                             capture_output=True, text=True)
        if run.returncode == 0:
            print('build passes with %d files listed' % len(listed))
            return
        new = failing(run.stdout + run.stderr) - listed
        if not new:
            sys.exit(run.stdout[-5000:] + run.stderr[-5000:] + '\nbuild fails but names no file')
        print('adding %d files' % len(new))
        listed |= new


main()
