#!/usr/bin/env bash
# Compiles src/main/res and the AARs' resources with Debian's aapt into R classes
# (target/generated-sources/r) and the resource package Robolectric loads (target/app.ap_).
# res/values/public.xml keeps the numeric ids that the code names; r-packages.txt lists the
# app's packages that get an R of their own.
set -euo pipefail
main=$1 aars=$2 target=$3
mkdir -p "$target/generated-sources/r"
args=()
while read -r dir; do args+=(-S "$dir"); done < "$aars/dirs.txt"
pkgs=$(paste -sd: "$aars/packages.txt")
# the app's own packages whose code names an R of its package (one R per package, same ids)
here=$(dirname "$0")
pkgs="$pkgs:$(grep -v '^$' "$here/r-packages.txt" | paste -sd:)"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$main/AndroidManifest.xml" -S "$main/res" "${args[@]}" \
  -A "$main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/app.ap_" \
  --extra-packages "$pkgs"
# aapt (v1) wants attr as the table's first type; the code's numbers have anim there and attr at
# 04 (res/values/ids_public.xml builds them the other way round): swap the two back.
python3 "$here/swap-types.py" "$target/app.ap_" "$target/generated-sources/r" 01 04
