#!/usr/bin/env bash
# Unpacks the AndroidX/Material AARs that Maven copied, puts their classes where javac and the
# tests see them, and runs Debian's aapt over the app's and the libraries' resources. It writes
# the libraries' R classes and target/resources.ap_, which Robolectric loads.
set -euo pipefail
target=$1
framework=$2
cd "$(dirname "$0")/.."
unpacked=$target/aar/unpacked
rm -rf "$unpacked" "$target/generated-sources/r"
mkdir -p "$unpacked" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res_args=()
packages=()
for scope in compile test; do
  out=$target/classes
  [ "$scope" = test ] && out=$target/test-classes
  for aar in "$target/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$unpacked/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
    if [ "$scope" = compile ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
# The committed R.java is the app's R.
rm -f "$target/generated-sources/r/com/game/cookies/R.java"
