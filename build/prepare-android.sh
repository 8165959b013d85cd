#!/usr/bin/env bash
# Build step (generate-sources): puts each AAR's classes.jar onto the class path (target/classes)
# and makes the R classes and the binary resources (target/resources.ap_) with Debian's aapt,
# for the app, its stand-ins' resources (stubs/res) and every AAR that has resources.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/aar-x" "$target/classes" "$target/generated-sources/r"
res_args=(-S "$base/src/main/res" -S "$base/stubs/res")
packages=com.ixrilia.slaughter.ad:com.bigkoo.pickerview:com.github.jdsjlzx
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar-x/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
      unzip -q -o "$dir/classes.jar" -d "$target/classes"
    fi
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages="$packages:$package"
  fi
done
aapt package -f -m --auto-add-overlay \
  -J "$target/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" \
  -A "$base/src/main/assets" \
  "${res_args[@]}" \
  -I "$framework" \
  --extra-packages "$packages" \
  -F "$target/resources.ap_"
