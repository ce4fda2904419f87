#!/usr/bin/env python3
"""Recomputes the pom's compiler exclude list: the files that don't compile yet, and those that need them.
Compiles src/main/java + stubs without a source path, drops every file javac reports an error in, and
repeats until the rest compiles; then writes the list into pom.xml. Usage: python3 dev/excludes.py"""
import os, re, subprocess, sys, tempfile
os.chdir(os.path.join(os.path.dirname(__file__), '..'))
roots = ['src/main/java', 'stubs']
files = sorted(os.path.join(d, f) for r in roots for d, _, fs in os.walk(r) for f in fs if f.endswith('.java'))
cp = 'target/classes:' + open('target/cp.txt').read().strip()
gen = sorted(os.path.join(d, f) for d, _, fs in os.walk('target/generated-sources/r') for f in fs if f.endswith('.java'))
out = set()
while True:
    keep = [f for f in files if f not in out]
    with tempfile.TemporaryDirectory() as tmp:
        r = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-source', '8', '-target', '8', '-proc:none',
                            '-Xmaxerrs', '100000', '-d', tmp, '-cp', cp] + keep + gen, capture_output=True, text=True)
    bad = {m for m in re.findall(r'^(\S+\.java):\d+: error', r.stderr, re.M)}
    bad = {os.path.normpath(b) for b in bad} & set(keep)
    if r.returncode == 0:
        break
    if not bad:
        sys.exit('javac failed without a file to drop:\n' + r.stderr[-3000:])
    out |= bad
rel = sorted(re.sub(r'^(src/main/java|stubs)/', '', f) for f in out)
pom = open('pom.xml').read()
body = ''.join(f'            <exclude>{p}</exclude>\n' for p in rel)
pom = re.sub(r'(<excludes>\n)(.*?)(\s*</excludes>)', lambda m: m.group(1) + body + '          </excludes>', pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print(f'{len(rel)} of {len(files)} files excluded')
