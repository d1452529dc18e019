#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs that Maven copied to target/aar/{main,test}
# (classes.jar into target/classes or target/test-classes, res/ for linking) and runs Debian's aapt (v1) to make R
# and target/resources.ap_, which Robolectric loads (see src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
base=$1 out=$2 fwres=$3
work=$out/aar-unpacked
rm -rf "$work" && mkdir -p "$work" "$out/classes" "$out/test-classes" "$out/generated-sources/r"
res_args=() pkgs=()
for scope in main test; do
  dest=$out/classes; [ "$scope" = test ] && dest=$out/test-classes
  for aar in "$out/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$work/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$dest" -x 'META-INF/*'
    if [ "$scope" = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # aapt v1 rejects aapt2's <id name="x"/> inside values files.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      res_args+=(-S "$dir/res")
      pkgs+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I "$fwres" -J "$out/generated-sources/r" ${extra:+--extra-packages "$extra"} "${assets[@]}" -F "$out/resources.ap_"
