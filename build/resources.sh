#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars and target/test-aars, puts their classes on the
# class path (target/classes, target/test-classes), rewrites their aapt2 resources so that aapt v1 links
# them, then makes R and the resource apk with Debian's aapt, and tells Robolectric where they are.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes/META-INF/services" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

unpack() { # aar-folder classes-folder
  local aar out name
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); out="$t/unpacked/$name"
    rm -rf "$out"; mkdir -p "$out"; unzip -q -o "$aar" -d "$out"
    for jar in "$out/classes.jar" "$out"/libs/*.jar; do
      [ -f "$jar" ] || continue
      rm -rf "$out/jar"; mkdir -p "$out/jar"; unzip -q -o "$jar" -d "$out/jar"
      if [ -d "$out/jar/META-INF/services" ]; then
        for s in "$out/jar/META-INF/services"/*; do cat "$s" >> "$2/META-INF/services/$(basename "$s")"; echo >> "$2/META-INF/services/$(basename "$s")"; done
        rm -rf "$out/jar/META-INF/services"
      fi
      cp -r "$out/jar/." "$2/"; rm -rf "$out/jar"
    done
  done
}

if [ ! -f "$t/unpacked/.stamp" ] || [ "$base/pom.xml" -nt "$t/unpacked/.stamp" ]; then
  rm -rf "$t/unpacked" "$t/classes/META-INF/services" "$t/test-classes/META-INF/services"
  mkdir -p "$t/classes/META-INF/services" "$t/test-classes/META-INF/services"
  unpack "$t/aars" "$t/classes"
  unpack "$t/test-aars" "$t/test-classes"
  touch "$t/unpacked/.stamp"
fi

res=(); pkgs=()
for d in "$t"/unpacked/*; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
  [ -d "$d/res" ] || continue
  if [ ! -f "$d/.rewritten" ]; then
    rm -rf "$d"/res/*-v3[0-9]*
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    touch "$d/.rewritten"
  fi
  [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx ru.pelverel.adrenalin | paste -sd: -)
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res[@]}" "${assets[@]}" --custom-package ru.pelverel.adrenalin --extra-packages "$extra" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=ru.pelverel.adrenalin
PROPS
