#!/usr/bin/env bash
# Puts the Android libraries of scripts/android-libs.txt on the class path and compiles the
# resources, before Maven runs (Maven cannot put an AAR on a class path, and it resolves the
# system path of target/android/libs.jar before any plugin of the build runs).
#   target/android/libs.jar        every classes.jar and plain jar of the list, in one jar
#   target/android/gen             R.java for the app and for every library package
#   target/android/resources.ap_   the compiled resources, for Robolectric
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/android
list=scripts/android-libs.txt
mkdir -p "$out"

# 1. Fetch every artifact of the list with one Maven run (no transitive resolution: the list is the closure).
if [ ! -f "$out/fetched" ] || [ "$list" -nt "$out/fetched" ]; then
  rm -rf "$out/fetch" "$out/aars" "$out/classes" "$out/libs.jar"
  mkdir -p "$out/fetch"
  {
    echo '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
    echo '<groupId>local</groupId><artifactId>android-libs</artifactId><version>1</version><dependencies>'
    grep -v '^#' "$list" | grep -v '^$' | while IFS=: read -r g a v t; do
      echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$t</type>"
      echo "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done
    echo '</dependencies></project>'
  } > "$out/fetch/pom.xml"
  mvn -q -B -f "$out/fetch/pom.xml" dependency:copy-dependencies -DoutputDirectory=files -Dmdep.useRepositoryLayout=false
  touch "$out/fetched"
fi

# 2. Unpack: classes into one folder, each AAR's res and manifest under aars/NAME.
if [ ! -f "$out/libs.jar" ]; then
  mkdir -p "$out/aars" "$out/classes"
  for f in "$out"/fetch/files/*; do
    name=$(basename "$f")
    case "$name" in
      *.aar)
        dir="$out/aars/${name%.aar}"
        mkdir -p "$dir"
        unzip -q -o "$f" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*'
        for extra in "$dir"/libs/*.jar; do
          [ -f "$extra" ] && unzip -q -o "$extra" -d "$out/classes" -x 'META-INF/*'
        done
        ;;
      *.jar) unzip -q -o "$f" -d "$out/classes" -x 'META-INF/*' ;;
    esac
  done
  # aapt v1 rejects three aapt2 forms found in these AARs.
  find "$out/aars" -path '*/res/*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#"@id/#"@+id/#g'
  (cd "$out/classes" && jar cf ../libs.jar .)
fi

# 3. One aapt run for the app and every library that has resources.
res_args=()
packages=()
for dir in "$out"/aars/*; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
tmp=$(mktemp -d "$out/gen.XXXXXX")
aapt package -f -m -J "$tmp" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$tmp.ap_"
rm -rf "$out/gen" && mv "$tmp" "$out/gen" && mv "$tmp.ap_" "$out/resources.ap_"
