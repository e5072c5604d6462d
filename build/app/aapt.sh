#!/usr/bin/env bash
# Compiles src/main/res and the AARs' resources with Debian's aapt into R classes
# (target/generated-sources/r) and the resource package Robolectric loads (target/app.ap_).
# res/values/public.xml keeps the numeric ids that the code names.
set -euo pipefail
main=$1 aars=$2 target=$3
mkdir -p "$target/generated-sources/r"
args=()
while read -r dir; do args+=(-S "$dir"); done < "$aars/dirs.txt"
pkgs=$(paste -sd: "$aars/packages.txt")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$main/AndroidManifest.xml" -S "$main/res" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/app.ap_" \
  --extra-packages "$pkgs"
