#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to $T/aar/<scope>/, puts their classes on
# the class path (compile scope -> target/classes, test scope -> target/test-classes), runs aapt
# to produce R.java for the app + every AAR package and the binary resource file (.ap_), and writes
# Robolectric's com/android/tools/test_config.properties.
# Usage: build-res.sh <project basedir> <project build dir>
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd)
T=$(mkdir -p "${2:-$BASE/target}" && cd "${2:-$BASE/target}" && pwd)
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_PKG=com.dalrario.android
# AARs whose res/ is NOT given to aapt: androidx 1.0.0 libraries (pulled in by play-services 17)
# carry renamed copies of the support-28 resources, and aapt1 rejects the duplicate attrs
# ("Attribute ... already defined with incompatible format"). Their classes and R classes are kept.
SKIP_RES='androidx.*'

rm -rf "$T/aars" "$T/generated-sources/r"
mkdir -p "$T/aars" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

RES_ARGS=()
PKGS=()
for scope_dir in "$T"/aar/*/; do
  scope=$(basename "$scope_dir")
  if [ "$scope" = test ]; then dest=$T/test-classes; else dest=$T/classes; fi
  for aar in "$scope_dir"*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    d=$T/aars/$name                               # one folder per artifact: groupId.artifactId-version
    unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -q -o "$jar" -x 'META-INF/*' -d "$dest" 2>/dev/null || [ $? -eq 11 ]  # 11: only META-INF inside (support-v4)
    done
    [ "$scope" = test ] && continue               # test-only AARs (androidx.test:monitor ...): classes only
    # shellcheck disable=SC2254
    case $name in $SKIP_RES) ;; *)
      if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi ;;
    esac
    if [ -s "$d/R.txt" ]; then                    # library code reads <its package>.R at run time
      PKGS+=("$(tr '\n' ' ' < "$d/AndroidManifest.xml" | grep -o 'package="[^"]*"' | head -1 | cut -d'"' -f2)")
    fi
  done
done

EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -vx "$APP_PKG" | paste -sd: -)
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")

# -S order = priority: the app's res first, then the libraries (added as overlays by --auto-add-overlay)
rc=0
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" -S "$BASE/stubs/app/res" "${RES_ARGS[@]}" \
  -I "$FRAMEWORK_RES" \
  --extra-packages "$EXTRA" \
  -J "$T/generated-sources/r" \
  --output-text-symbols "$T" \
  -F "$T/resources.ap_" \
  "${ASSETS[@]}" > "$T/aapt.log" 2>&1 || rc=$?
grep -v 'has no default translation' "$T/aapt.log" >&2 || true
[ $rc -eq 0 ] || { echo "aapt failed (exit $rc)" >&2; exit $rc; }

# Safety net for SKIP_RES: the skipped libraries' symbols must still exist in the generated R classes
MISSING=$(cat "$T"/aars/$SKIP_RES/R.txt 2>/dev/null | awk '{print $2" "$3}' | sort -u \
          | comm -23 - <(awk '{print $2" "$3}' "$T/R.txt" | sort -u) || true)
[ -z "$MISSING" ] || { echo "R symbols missing from aapt output:" >&2; echo "$MISSING" | head -20 >&2; exit 1; }

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "build-res.sh: $(ls "$T/aars" | wc -l) AARs unpacked; R generated for $APP_PKG:$EXTRA"
