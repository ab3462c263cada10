#!/usr/bin/env bash
# Builds MySocial and runs its tests against the server on this machine,
# which it starts before and stops after (stubs/server.sh).
set -euo pipefail
cd "$(dirname "$0")/.."
stubs/server.sh stop
rm -rf target/prosody
stubs/server.sh start
trap 'stubs/server.sh stop' EXIT
mvn -B package
