#!/usr/bin/env bash
# generate-sources: unpack the AARs, run aapt (R classes + resource apk for Robolectric), copy the
# first commit's sources less excluded-sources.txt, and write Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
mkdir -p "$t/aar" "$t/aar-test" "$t/aar-classes" "$t/classes" "$t/test-classes" "$t/generated-sources/r" "$t/res-apk"

# AARs that are no longer dependencies (another version came) leave aar-files; unpack then drops their classes
if [ -f "$t/aar-list.txt" ]; then
  tr ':' '\n' < "$t/aar-list.txt" | sed 's|.*/||' > "$t/aar-names.txt"
  for f in "$t"/aar-files/*/*.aar; do
    if [ -e "$f" ] && ! grep -qxF "$(basename "$f")" "$t/aar-names.txt"; then rm -f "$f"; fi
  done
fi

unpack() { # FROM TO CLASSDIR
  local gone=
  for d in "$2"/*/; do   # an AAR no longer taken (another version came): its classes go with it
    if [ -d "$d" ] && [ ! -e "$1/$(basename "$d").aar" ]; then
      for j in "$d"classes.jar "$d"libs/*.jar; do
        if [ -e "$j" ]; then unzip -Z1 "$j" | grep '\.class$' | (cd "$3" && xargs -r rm -f) || true; fi
      done
      rm -rf "$d"; gone=1
    fi
  done
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d=$2/$(basename "$f" .aar)
    if [ ! -d "$d" ] || [ -n "$gone" ]; then   # after a removal the others fill in what it took
      if [ ! -d "$d" ]; then
        mkdir -p "$d" && unzip -qo "$f" -d "$d"
        if [ -d "$d/res" ]; then python3 "$base/tools/fix-aar-res.py" "$d/res"; fi
      fi
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -e "$j" ]; then unzip -qn "$j" -d "$3" -x 'META-INF/*' || [ $? -eq 11 ]
          # Kotlin finds top-level functions (viewModelScope, lifecycleScope, ...) through these.
          unzip -qn "$j" 'META-INF/*.kotlin_module' -d "$3" 2>/dev/null || true; fi
      done
    fi
  done
}
unpack "$t/aar-files/main" "$t/aar" "$t/aar-classes"
rm -rf "$t/classes"; mkdir -p "$t/classes"   # no classes of files that have since left the build
cp -a "$t/aar-classes/." "$t/classes/"
unpack "$t/aar-files/test" "$t/aar-test" "$t/test-classes"

# R packages the code imports besides the manifest's (skin.def and me.samlss.lighter keep their R.java source)
pkgs=easy:ucux.live:ucux.core:ucux.frame:ucux.lib:ucux.bl:ucux.mdl.common:ucux.mdl.contact:ucux.mdl.im:ucux.mdl.personal:andme.integration.support.media:com.ucuxin.ucuxin
args=(-S "$base/src/main/res")
for d in "$t"/aar/*/; do
  if [ -d "$d/res" ]; then args+=(-S "$d/res"); fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$p" ]; then pkgs="$pkgs:$p"; fi
  fi
done
if [ -d "$base/src/main/assets" ]; then args+=(-A "$base/src/main/assets"); fi
rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${args[@]}" \
  --extra-packages "$pkgs" -J "$t/generated-sources/r" -F "$t/res-apk/resources.ap_"

# sources: src/main/java less the files that do not compile yet
grep -v '^\s*#' "$base/excluded-sources.txt" | sed '/^\s*$/d; s|^|/|' > "$t/excluded.rsync"
rsync -a --delete --delete-excluded --exclude-from="$t/excluded.rsync" "$base/src/main/java/" "$t/src-main/"

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOP
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/res-apk/resources.ap_
android_custom_package=ucux.app
EOP
