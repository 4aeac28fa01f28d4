#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars/{main,test}, puts their classes
# on the class path (by unzipping them into target/classes or target/test-classes),
# compiles app + library resources with Debian's aapt (v1) into target/resources.ap_
# and R.java for the app and every library package into target/generated-sources/r,
# and writes Robolectric's com/android/tools/test_config.properties.
# The ids of R$id, R$layout, R$string and R$menu (src/main/java/com/belsato/keepeyes) keep their
# numbers: a first aapt pass lists the resources that exist, and each of them that those files
# name is pinned by a generated values/public_pinned.xml (every R$id name is declared as an id).
# Run from the project's base directory (Maven's antrun <exec dir="${basedir}">).
set -euo pipefail
B=$(pwd); T=$B/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
RIDS=$B/src/main/java/com/belsato/keepeyes
rm -rf "$T/aar" "$T/generated-sources/r" "$T/res" "$T/r-pass1"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/r-pass1"
res_args=(); pkgs=()
for scope in main test; do
  [ "$scope" = main ] && cls=$T/classes || cls=$T/test-classes
  for f in "$T/aars/$scope"/*.aar; do
    [ -e "$f" ] || continue
    d=$T/aar/$(basename "$f" .aar)
    unzip -q -o "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -e "$j" ] && unzip -q -o "$j" -d "$cls"
    done
    if [ "$scope" = main ]; then
      if [ -d "$d/res" ]; then
        # aapt v1 rejects a format on a framework attr inside declare-styleable (aapt2 ignores it)
        find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
        res_args+=(-S "$d/res")
      fi
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      [ -n "$p" ] && [ -s "$d/R.txt" ] && pkgs+=("$p")
    fi
  done
done
cp -r "$B/src/main/res" "$T/res"
assets=(); [ -d "$B/src/main/assets" ] && assets=(-A "$B/src/main/assets")
aapt_package() {
  aapt package -f -m --auto-add-overlay \
    -M "$B/src/main/AndroidManifest.xml" -S "$T/res" "${res_args[@]}" "${assets[@]}" \
    -I "$FRAMEWORK" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" "$@"
}
# pass 1: which resources exist ("type name" lines)
aapt_package -J "$T/r-pass1"
awk '/public static final class/ { t = $5 } /public static final int [A-Za-z0-9_]+=/ { sub(/=.*/, "", $5); print t, $5 }' \
  "$T/r-pass1/com/belsato/keepeyes/R.java" | sort -u > "$T/r-pass1/existing.txt"
# the given ids: "type name number" lines
for t in id layout string menu; do
  sed -n -E "s/.*public static final int ([A-Za-z0-9_]+) *= *(0x[0-9a-fA-F]+|[0-9]+);.*/$t \1 \2/p" "$RIDS/R\$$t.java"
done > "$T/r-pass1/given.txt"
awk 'NR == FNR { have[$1 " " $2] = 1; next }
     BEGIN { print "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>" }
     $1 == "id" { printf "    <item type=\"id\" name=\"%s\" />\n", $2 }
     $1 == "id" || ($1 " " $2) in have { printf "    <public type=\"%s\" name=\"%s\" id=\"%s\" />\n", $1, $2, $3 ~ /^0x/ ? $3 : sprintf("0x%08x", $3) }
     END { print "</resources>" }' "$T/r-pass1/existing.txt" "$T/r-pass1/given.txt" > "$T/res/values/public_pinned.xml"
# pass 2: the resources, and R with the pinned numbers
aapt_package -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.belsato.keepeyes
PROPS
