#!/usr/bin/env bash
# Regenerates R and target/resources.ap_ from src/main/res after a resource change (under the build lock).
cd "$(dirname "$0")/.."
exec flock /tmp/novel-mvn.lock bash aapt.sh
