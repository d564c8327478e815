#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes beside the app's and the tests', and
# links the app's resources with theirs through Debian's aapt into R and the resource apk.
# Arguments: aar dir, R source dir, resource apk, classes dir, test classes dir.
set -euo pipefail
aars=$1 rdir=$2 apk=$3 classes=$4 testclasses=$5
res=() packages=()
unpack() {
    local dir=$1 out=$2 aar x
    for aar in "$dir"/*.aar; do
        x=${aar%.aar}
        mkdir -p "$x" "$out"
        (cd "$x" && jar xf "$aar")
        [ -f "$x/classes.jar" ] && (cd "$out" && jar xf "$x/classes.jar")
        if [ "$dir" = "$aars" ] && [ -d "$x/res" ]; then
            res+=(-S "$x/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -n 1)")
        fi
    done
}
unpack "$aars" "$classes"
[ -d "$aars-test" ] && unpack "$aars-test" "$testclasses"
rm -rf "$classes/META-INF" "$testclasses/META-INF"
mkdir -p "$rdir"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$rdir" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk -F "$apk"
