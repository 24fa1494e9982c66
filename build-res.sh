# Unpacks the AARs that Maven copied into target/aar (classes into target/classes, test-only ones
# into target/test-classes) and makes R and the resources apk with one aapt call.
set -e
cd target
mkdir -p classes test-classes generated-sources/r
res="" pkgs=""
for aar in aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir "$dir" && unzip -q -o "$aar" -d "$dir"
    case "$aar" in aar/androidx.test.*) out=test-classes ;; *) out=classes ;; esac
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
    if [ -n "$(find "$dir/res" -type f 2>/dev/null | head -n 1)" ]; then
        res="$res -S $dir/res"
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
        pkgs="$pkgs${pkgs:+:}$pkg"
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    --extra-packages "$pkgs" -I /usr/share/android-framework-res/framework-res.apk \
    -J generated-sources/r -F typing-test.apk
