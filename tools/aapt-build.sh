#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources): aapt-build.sh <basedir> <build dir>
# Input : <build dir>/aars.txt, the AAR paths (':'-separated) from dependency:build-classpath.
# Output: AARs unpacked in <build dir>/aar/, their classes.jar (+libs/*.jar) unzipped into
#         <build dir>/classes (Maven puts no AAR on a class path), R.java for the app and every
#         library with resources in <build dir>/generated-sources/r, compiled resources in
#         <build dir>/resources.ap_, and com/android/tools/test_config.properties for Robolectric.
# Needs : apt-get install -y aapt android-framework-res unzip
set -euo pipefail
shopt -s nullglob
base=$1; out=$2
fw=/usr/share/android-framework-res/framework-res.apk
manifest=$base/src/main/AndroidManifest.xml
for t in aapt unzip; do
  command -v "$t" >/dev/null || { echo "aapt-build.sh: '$t' missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$fw" ] || { echo "aapt-build.sh: $fw missing: apt-get install -y android-framework-res" >&2; exit 1; }
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }
app_pkg=$(pkg_of "$manifest")

IFS=: read -r -a aars < "$out/aars.txt" || true
mkdir -p "$out/aar" "$out/classes"
res=(-S "$base/src/main/res")   # app first: the first -S wins on a clash
extra=(com.example.remoteloggingandroid); keep=" "   # the remote-logging module reads its own R
for aar in "${aars[@]}"; do
  [ -n "$aar" ] || continue
  name=$(basename "$aar" .aar); d=$out/aar/$name; keep+="$name "
  if [ ! -f "$d/.unpacked" ] || [ "$aar" -nt "$d/.unpacked" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$out/classes"; fi
    done
    touch "$d/.unpacked"
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  # a library with a non-empty R.txt reads its own R class: have aapt generate it too
  if [ -s "$d/R.txt" ]; then
    p=$(pkg_of "$d/AndroidManifest.xml"); [ "$p" = "$app_pkg" ] || extra+=("$p")
  fi
done
for d in "$out"/aar/*/; do   # drop AARs no longer resolved (their classes stay until mvn clean)
  n=$(basename "$d"); [[ "$keep" == *" $n "* ]] || rm -rf "$d"
done

gen=$out/generated-sources/r
ap=$out/resources.ap_
# skip aapt when nothing it reads changed, so javac's stale check can skip R.java too
if [ -f "$ap" ] && [ -d "$gen" ] && [ -z "$(find "$base/src/main/res" "$base/src/main/assets" "$manifest" "$out/aars.txt" "$0" -newer "$ap" -print -quit)" ]; then
  echo "aapt-build.sh: resources up to date"
else
  rm -rf "$gen"; mkdir -p "$gen"
  extra_list=$(IFS=:; echo "${extra[*]}")
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$manifest" -I "$fw" "${res[@]}" -A "$base/src/main/assets" \
    ${extra_list:+--extra-packages "$extra_list"} \
    -J "$gen" -F "$ap"
  echo "aapt-build.sh: ${#aars[@]} AARs; R for $app_pkg and ${#extra[@]} library packages"
fi

cfg=$out/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$ap
android_custom_package=$app_pkg
PROPS
