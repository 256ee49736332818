#!/bin/sh
# Android part of the Maven build (no Android SDK here): unpacks the AARs that Maven resolved, puts
# their classes on the compile and test classpaths, and runs Debian's aapt over the app's and the
# libraries' resources, giving the R classes and the resource apk that Robolectric loads.
# Usage: android-build.sh <project dir> <build dir>
set -e
base=$1
build=$2
aars=$build/aars
mkdir -p "$aars" "$build/classes" "$build/test-classes" "$build/generated-sources/r"

unpack() { # $1 aar, $2 classes folder; prints the unpacked folder
    dir=$aars/$(echo "$1" | sed 's|.*/repository/||; s|/|_|g')
    if [ ! -d "$dir" ]; then
        unzip -q -o "$1" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*' 2> /dev/null
        done
    fi
    echo "$dir"
}

main=$(tr ':' ' ' < "$build/aars-main.txt")
res_dirs=""
packages=""
for aar in $main; do
    dir=$(unpack "$aar" "$build/classes")
    [ -d "$dir/res" ] && res_dirs="$res_dirs -S $dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    path=$(echo "$pkg" | tr . /)
    # an R class only for the libraries whose own bytecode refers to theirs
    if [ -n "$pkg" ] && unzip -p "$dir/classes.jar" 2> /dev/null | grep -aq "$path/R\\$"; then
        packages="$packages:$pkg"
    fi
done
for aar in $(tr ':' ' ' < "$build/aars-test.txt"); do
    case " $main " in *" $aar "*) continue ;; esac
    unpack "$aar" "$build/test-classes" > /dev/null
done

# aapt v1 reads only aapt v1 XML: text fixes on the unpacked library copies
for dir in $aars/*/res; do
    [ -f "$dir/../.fixed" ] && continue
    find "$dir" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's/<attr format="[^"]*" (name="android:[^"]*")/<attr \1/g' \
        -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
        -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    touch "$dir/../.fixed"
done

res=${ANDROID_RES:-$base/src/main/res}
[ -d "$res" ] && res_dirs="-S $res $res_dirs"
aapt package -f -m --auto-add-overlay --no-version-vectors --min-sdk-version 21 --target-sdk-version 29 \
    -M "$base/src/main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
    $res_dirs -J "$build/generated-sources/r" \
    --extra-packages "${packages#:}" -0 ttf -0 otf -F "$build/resources.ap_"
