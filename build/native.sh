#!/usr/bin/env bash
# Builds the stand-in for RarJni's native library (stubs/native/rarjni.c, over libarchive) into
# target/native/librarjni.so, the library ApplicationLoader loads with System.loadLibrary("rarjni").
set -euo pipefail
cd "$(dirname "$0")/.."
: "${JAVA_HOME:=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")}"
mkdir -p target/native
gcc -shared -fPIC -O2 -Wall -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
  -o target/native/librarjni.so stubs/native/rarjni.c -larchive
