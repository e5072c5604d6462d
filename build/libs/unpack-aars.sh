#!/usr/bin/env bash
# Unpacks target/aars/*.aar: classes (and bundled jars) into target/classes, resources into
# target/aar-res/<name>/res, and the AAR's package into target/aar-res/packages.txt.
# fix-res.py rewrites the forms that aapt v1 (Android 10) cannot read.
set -euo pipefail
target=$1
stamp=$target/aar-res/.done
[ -f "$stamp" ] && [ "$stamp" -nt "$target/aars" ] && [ "$stamp" -nt "$(dirname "$0")/fix-res.py" ] && exit 0
rm -rf "$target/aar-res" && mkdir -p "$target/classes" "$target/aar-res"
: > "$target/aar-res/packages.txt"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  work=$target/aar-res/$name
  mkdir -p "$work"
  unzip -qo "$aar" -d "$work/x" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 2>/dev/null || true
  for jar in "$work"/x/classes.jar "$work"/x/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/versions/*' 'module-info.class' >/dev/null 2>&1 || true
  done
  if [ -d "$work/x/res" ] && [ -n "$(ls -A "$work/x/res")" ]; then
    mv "$work/x/res" "$work/res"
    python3 "$(dirname "$0")/fix-res.py" "$work/res"
    grep -oE 'package="[^"]+"' "$work/x/AndroidManifest.xml" | head -1 | cut -d'"' -f2 >> "$target/aar-res/packages.txt"
    echo "$work/res" >> "$target/aar-res/dirs.txt"
  fi
  rm -rf "$work/x"
done
touch "$stamp"
