#!/usr/bin/env bash
# Unpacks the AAR libraries that maven-dependency-plugin copied to target/aar (classes.jar and libs/*.jar into
# target/classes, or target/test-classes for test-only ones) and runs Debian's aapt over the app's and the
# libraries' res/ to make R.java and the resource package that Robolectric reads.
set -euo pipefail
framework=$1
t=target
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/generated-sources/r" "$t/classes" "$t/test-classes"

unpack() { # aar, main or test
  local dir="$PWD/$t/aar-x/$2/$(basename "$1" .aar)" classes="$t/classes" jar
  [ "$2" = test ] && classes="$t/test-classes"
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$OLDPWD/$1")
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then (cd "$classes" && jar xf "$jar"); fi
  done
  rm -rf "$classes/META-INF"
}
for aar in "$t"/aar/main/*.aar; do unpack "$aar" main; done
for aar in "$t"/aar/test/*.aar; do
  [ -f "$t/aar/main/$(basename "$aar")" ] || unpack "$aar" test
done

# aapt v1 doesn't know <id name="x"/>
find "$t/aar-x" -path '*/res/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item name="\1" type="id"/>#g' {} +

res=() pkgs=()
for dir in $(ls -d "$t"/aar-x/main/*/ | sort); do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  res+=(-S "$dir/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I "$framework" -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$extra"
