#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes, test-only ones into
# target/test-classes), links the app's and the AARs' resources with aapt into R classes and
# target/resources.ap_, and tells Robolectric where the manifest and the resources are.
# Arguments: runtime AAR class path, test AAR class path, framework-res.apk.
set -euo pipefail
runtime_aars="$1"; test_aars="$2"; framework="$3"
target="$PWD/target"
mkdir -p "$target/aar" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=(); packages=()
unpack() { # aar, classes folder
    local aar="$1" dir="$target/aar/$(basename "$1" .aar)"
    if [ ! -d "$dir" ]; then
        unzip -qo "$aar" -d "$dir"
        if [ -d "$dir/res" ]; then
            # aapt v1 reads none of these aapt2-era forms
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
            find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
        fi
    fi
    [ -f "$dir/classes.jar" ] && unzip -qqo "$dir/classes.jar" -d "$2"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qqo "$jar" -d "$2"; done
    return 0
}

IFS=: read -r -a aars <<< "$runtime_aars"
for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    unpack "$aar" "$target/classes"
    dir="$target/aar/$(basename "$aar" .aar)"
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && packages+=("$pkg")
done
IFS=: read -r -a test_only <<< "$test_aars"
for aar in "${test_only[@]}"; do
    [ -n "$aar" ] && [[ ":$runtime_aars:" != *":$aar:"* ]] && unpack "$aar" "$target/test-classes"
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
EOF
