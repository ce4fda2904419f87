#!/usr/bin/env bash
# Runs Maven on this tree under a lock, so that builds started by several people at once take turns.
cd "$(dirname "$0")/.."
exec flock /tmp/novel-mvn.lock mvn -B -o -q "$@"
