#!/usr/bin/env bash
# Does for Maven what the Android build does with the AARs that pom.xml lists in target/aars-*.txt:
# their classes go to target/classes (target/test-classes for those only the tests use), and
# Debian's aapt links their resources with the app's into R classes (target/generated-sources/r)
# and one resource apk with the assets (target/resources.ap_), which Robolectric reads.
set -eu
cd "$(dirname "$0")/target"
mkdir -p aar generated-sources/r
res=(-S ../src/main/res)
packages=()
for aar in $(tr ':' ' ' < aars-test.txt); do
    dir=aar/$(basename "$aar" .aar)
    rm -rf "$dir"
    unzip -q "$aar" -d "$dir"
    if grep -qF "$aar" aars-main.txt; then
        classes=classes
        if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
        if [ -s "$dir/R.txt" ]; then packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")); fi
    else
        classes=test-classes
    fi
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$classes"; fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml "${res[@]}" -A ../src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J generated-sources/r -F resources.ap_
