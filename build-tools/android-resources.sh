#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (see pom.xml); every path comes in as an env var.
#
# a) AARs (copied by maven-dependency-plugin to $AAR_DIR/<scope>/<name>.aar): unpack each to
#    $AAR_DIR/<scope>/<name>/ and unzip its classes.jar and libs/*.jar into
#    $CLASSES_DIR (compile/provided/runtime scope) or $TEST_CLASSES_DIR (test scope), so javac and
#    surefire see them.
# b) Debian's aapt (v1) makes
#    $R_DIR/<pkg>/R.java  for the app package AND each non-test AAR's package
#                         (android.support.compat.R, ...), all with the same ids
#    $APK                 the resource apk (resources.arsc, binary manifest, res, assets) that
#                         Robolectric loads via com/android/tools/test_config.properties
set -euo pipefail

: "${AAPT:=aapt}"
: "${FRAMEWORK_RES:=/usr/share/android-framework-res/framework-res.apk}"
: "${JAR:=jar}"

if ! command -v "$AAPT" >/dev/null 2>&1; then
  echo "android-resources.sh: '$AAPT' not found: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi
if [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-resources.sh: $FRAMEWORK_RES not found: apt-get install -y android-framework-res" >&2
  exit 1
fi

# --- a) AARs -------------------------------------------------------------------------------
unzip_into() { # <archive> <dest dir>
  local archive dest
  archive=$(cd "$(dirname "$1")" && pwd)/$(basename "$1")
  dest=$2
  mkdir -p "$dest"
  (cd "$dest" && "$JAR" xf "$archive")
}

# maven-dependency-plugin's useSubDirectoryPerScope: compile|provided|runtime|system -> main, test -> test
main_scopes="compile provided runtime system"
for scope in $main_scopes test; do
  if [ "$scope" = test ]; then out=$TEST_CLASSES_DIR; else out=$CLASSES_DIR; fi
  [ -d "$AAR_DIR/$scope" ] || continue
  for aar in "$AAR_DIR/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip_into "$aar" "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip_into "$jar" "$out"; fi
    done
  done
  rm -f "$out/META-INF/MANIFEST.MF" # the last classes.jar's manifest: not ours
done

# --- b) aapt -------------------------------------------------------------------------------
args=(package -f -m --auto-add-overlay
      -M "$MANIFEST" -I "$FRAMEWORK_RES" -J "$R_DIR" -F "$APK"
      -S "$RES_DIR")
# Layouts only the tests inflate (src/test/res): Robolectric loads one resource apk, so they are
# compiled with the app's resources.
if [ -n "${TEST_RES_DIR:-}" ] && [ -d "$TEST_RES_DIR" ]; then
  args+=(-S "$TEST_RES_DIR")
fi

# Library resources come after the app's: for aapt the first -S wins on a clash.
pkgs=()
for scope in $main_scopes; do for dir in "$AAR_DIR/$scope"/*/; do
  dir=${dir%/}
  [ -d "$dir" ] || continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    args+=(-S "$dir/res")
  fi
  if [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
  fi
done; done
if [ ${#pkgs[@]} -gt 0 ]; then
  args+=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)")
fi
if [ -n "${ASSETS_DIR:-}" ] && [ -d "$ASSETS_DIR" ]; then
  args+=(-A "$ASSETS_DIR")
fi

rm -rf "$R_DIR"
mkdir -p "$R_DIR" "$(dirname "$APK")"
"$AAPT" "${args[@]}"
