#!/usr/bin/env bash
# Unpacks the AAR dependencies, puts their classes beside the app's (test-only AARs beside the
# tests') and has aapt make R for the app and each library package, plus the resource apk that
# Robolectric loads (with the app's assets).
set -euo pipefail
target=$1
for aar in "$target"/aar/*.aar "$target"/aar-test/*.aar; do
  [ -f "$aar" ] || continue
  case "$aar" in "$target"/aar-test/*) classes="$target/test-classes" ;; *) classes="$target/classes" ;; esac
  dir=${aar%.aar}; rm -rf "$dir"; mkdir -p "$dir" "$classes"; unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes" -x 'META-INF/*' 2>/dev/null || true
done
res=(); pkgs=()
for dir in "$target"/aar/*/; do
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
  fi
done
# The QMUI stand-in's styles are in the app's values; code that names com.qmuiteam.qmui.R finds them.
pkgs+=(com.qmuiteam.qmui)
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
# The assets go into the resource apk too (Robolectric reads them from there); added with jar, as
# aapt refuses the non-ASCII file names the app uses, and stored uncompressed.
jar uf0M "$target/resources.ap_" -C src/main assets
