#!/bin/bash
# The Android build steps Maven lacks: puts each AAR's classes on the class path (target/classes,
# or target/test-classes for the test libraries), links src/main/res with every AAR's res/ through
# Debian's aapt into R.java and the resource APK, and writes Robolectric's test_config.properties.
# Also makes the backend stand-in's TLS key and the trust store that the test JVM is given.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/stub"
RES=(-S src/main/res)
PKGS=com.zenvero.stepprogress
for f in "$T"/aar/*.aar; do
  name=$(basename "$f" .aar) d=$T/aar/$(basename "$f" .aar)
  if [ ! -d "$d" ]; then
    unzip -qo "$f" -d "$d"
    # aapt2 writes <id name=".."/>; Debian's aapt (v1) reads <item type="id" name=".."/>
    [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' \
      -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  fi
  case $name in monitor|espresso-idling-resource) out=$T/test-classes ;; *) out=$T/classes ;; esac
  if [ -f "$d/classes.jar" ] && [ ! -f "$d/.unpacked" ]; then
    unzip -qo "$d/classes.jar" -d "$out"
    touch "$d/.unpacked"
  fi
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS=$PKGS:$pkg
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$PKGS" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.nordatec.mpt.laokyc
PROPS
if [ ! -f "$T/stub/truststore.p12" ]; then
  san=$(awk '{for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i}' stubs/backend/hosts)
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub -ext "san=$san" \
    -keystore "$T/stub/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
  keytool -exportcert -alias stub -keystore "$T/stub/server.p12" -storepass changeit -file "$T/stub/stub.cer"
  keytool -importcert -noprompt -alias stub -file "$T/stub/stub.cer" -keystore "$T/stub/truststore.p12" \
    -storetype PKCS12 -storepass changeit
fi
