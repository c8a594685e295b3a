#!/usr/bin/env bash
# Run by pom.xml: unpacks the AARs' classes, adds stubs/ to the sources, links the resources
# with Debian's aapt and tells Robolectric where they are.
set -euo pipefail
t=target
gen=$t/generated-sources/r
rm -rf $t/aar "$gen"
mkdir -p $t/aar "$gen" $t/classes $t/test-classes/com/android/tools
cp -r stubs/. "$gen"
res=(-S src/main/res)
packages=()
for aar in $t/aar-main/*.aar; do
	d=$t/aar/$(basename "$aar" .aar)
	unzip -qo "$aar" -d "$d"
	for jar in "$d"/classes.jar "$d"/libs/*.jar; do
		[ ! -f "$jar" ] || unzip -qo "$jar" -d $t/classes
	done
	packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
	[ -d "$d/res" ] || continue
	# aapt v1 reads neither <id name="x"/> nor a format on a redeclared android: attribute
	find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
		-e 's/<id name="([^"]*)"\/>/<item type="id" name="\1"\/>/g' \
		-e '/<attr [^>]*name="android:/ s/ format="[^"]*"//' {} +
	# Layouts may use an @+id before the values declare it
	ids=$(cat "$d"/res/layout*/*.xml 2>/dev/null | grep -oE '@\+id/[A-Za-z0-9_]+' | sort -u \
		| sed -E 's/@\+id\/(.*)/<item type="id" name="\1"\/>/' || true)
	mkdir -p "$d/res/values"
	echo "<resources>$ids</resources>" > "$d/res/values/layout-ids.xml"
	res+=(-S "$d/res")
done
for aar in $t/aar-test/*.aar; do
	[ -e "$t/aar-main/${aar##*/}" ] || { unzip -p "$aar" classes.jar > $t/aar/test.jar; unzip -qo $t/aar/test.jar -d $t/test-classes; }
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
	-I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F $t/resources.ap_ \
	--extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.brasafen.orologioparlanteLite
END
