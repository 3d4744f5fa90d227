#!/usr/bin/env bash
# Unpacks the AndroidX AARs that Maven copied to target/aars (the app's) and target/test-aars (the
# tests'), puts their classes on the class path, and compiles the app's resources with theirs
# through Debian's aapt into R sources and target/resources.ap_, the resource apk that Robolectric
# loads.
set -eu
cd "$(dirname "$0")/target"
res=() packages=()
for aar in aars/*.aar test-aars/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "../${aar#*/}")
  classes=classes; [[ $aar == test-aars/* ]] && classes=test-classes
  mkdir -p $classes && (cd $classes && jar xf "../$dir/classes.jar")
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
  -A ../src/main/assets --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J generated-sources/r -F resources.ap_
