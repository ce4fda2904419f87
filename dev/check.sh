#!/usr/bin/env bash
# Compile-check: javac the given files (default: everything) against the build's class path into a temp dir.
# Leaves target/ alone, so it can run beside other work. Usage: bash dev/check.sh [files...]
cd "$(dirname "$0")/.."
[ -f target/cp.txt ] || { echo "run: bash dev/mvn.sh generate-sources dependency:build-classpath -Dmdep.outputFile=target/cp.txt"; exit 2; }
out=$(mktemp -d /tmp/check.XXXX)
if [ $# -eq 0 ]; then set -- $(find src/main/java stubs -name '*.java'); fi
javac -nowarn -encoding UTF-8 -source 8 -target 8 -Xmaxerrs 2000 -proc:none -implicit:none -d "$out" \
  -cp "target/classes:$(cat target/cp.txt)" \
  -sourcepath "src/main/java:stubs:target/generated-sources/r" "$@" 2>&1 | grep -v '^warning\|^Note:\|bootstrap class path'
rc=${PIPESTATUS[0]}
rm -rf "$out"
exit $rc
