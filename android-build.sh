#!/usr/bin/env bash
# Does the Android SDK's part of the build with Debian's tools (run by the pom in generate-sources):
# unzips the AARs' classes, makes the AIDL interfaces and makes R and target/resources.ap_ with aapt.
set -e
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/aidl $T/generated-sources/r $T/aar
packages=()
res=()
for aar in $T/aars/*.aar; do
  dir=$T/aar/$(basename "$aar" .aar)
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
  done
  packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  # androidx res clashes with support 28's: only their R classes are made
  case "$(basename "$aar")" in androidx.*) ;; *) [ -d "$dir/res" ] && res+=(-S "$dir/res") ;; esac
done
for aar in $T/test-aars/*.aar; do
  unzip -p "$aar" classes.jar > $T/test-aar-classes.jar
  unzip -qo $T/test-aar-classes.jar -d $T/test-classes
done
for aidl in $(find src/main/aidl -name '*.aidl'); do
  aidl -Isrc/main/aidl -o$T/generated-sources/aidl "$aidl"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res "${res[@]}" \
  -A src/main/assets --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_
