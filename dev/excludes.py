#!/usr/bin/env python3
"""Recomputes the pom's compiler exclude list: the files that don't compile yet, and those that need them.
Compiles src/main/java + stubs without a source path, drops every file javac reports an error in, and
repeats until the rest compiles; then writes the list into pom.xml. Usage: python3 dev/excludes.py"""
import os, re, shutil, subprocess, sys, tempfile
os.chdir(os.path.join(os.path.dirname(__file__), '..'))
roots = ['src/main/java', 'stubs']
files = sorted(os.path.join(d, f) for r in roots for d, _, fs in os.walk(r) for f in fs if f.endswith('.java'))
cp = 'target/classes:' + open('target/cp.txt').read().strip()
gen = sorted(os.path.join(d, f) for d, _, fs in os.walk('target/generated-sources/r') for f in fs if f.endswith('.java'))
def drop(files, extra, cp, dest):
    """The files javac can't compile, found by dropping failing ones until the rest compiles into dest."""
    out = set()
    while True:
        keep = [f for f in files if f not in out]
        shutil.rmtree(dest, ignore_errors=True)
        os.makedirs(dest)
        r = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-source', '8', '-target', '8', '-proc:none',
                            '-Xmaxerrs', '100000', '-d', dest, '-cp', cp] + keep + extra, capture_output=True, text=True)
        bad = {os.path.normpath(m) for m in re.findall(r'^(\S+\.java):\d+: error', r.stderr, re.M)} & set(keep)
        if r.returncode == 0 or not keep:
            return out
        if not bad:
            sys.exit('javac failed without a file to drop:\n' + r.stderr[-3000:])
        out |= bad

def write(tag, paths, prefix):
    global pom
    rel = sorted(re.sub(prefix, '', f) for f in paths)
    body = ''.join(f'            <{tag[:-1]}>{p}</{tag[:-1]}>\n' for p in rel)
    pom = re.sub(rf'(<{tag}>\n)(.*?)(\s*</{tag}>)', lambda m: m.group(1) + body + f'          </{tag}>', pom, flags=re.S)
    return len(rel)

tmp = tempfile.mkdtemp()
out = drop(files, gen, cp, tmp + '/main')
tests = sorted(os.path.join(d, f) for d, _, fs in os.walk('src/test/java') for f in fs if f.endswith('.java'))
tout = drop(tests, [], tmp + '/main:' + cp, tmp + '/test')
shutil.rmtree(tmp)
pom = open('pom.xml').read()
n = write('excludes', out, r'^(src/main/java|stubs)/')
t = write('testExcludes', tout, r'^src/test/java/')
open('pom.xml', 'w').write(pom)
print(f'{n} of {len(files)} files excluded, {t} of {len(tests)} test files')
