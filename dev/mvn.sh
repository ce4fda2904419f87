#!/usr/bin/env bash
# Runs Maven on this tree under a lock, so that builds started by several people at once take turns. First
# regenerates R and recomputes the exclude lists from what compiles now (skip with NOEXCL=1).
cd "$(dirname "$0")/.."
exec flock /tmp/novel-mvn.lock bash -c '[ -n "$NOEXCL" ] || { bash aapt.sh >/dev/null && python3 dev/excludes.py; } && mvn -B -o -q "$@"' mvn "$@"
