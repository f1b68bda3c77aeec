#!/usr/bin/env python3
"""Run by Maven (generate-sources), after maven-dependency-plugin has copied the AARs to target/aar-files.

Maven can neither unpack an AAR (no 'aar' unarchiver) nor put one on a class path, so this
1. unpacks each AAR's classes.jar, libs/, res/, R.txt and AndroidManifest.xml into target/aars/<artifactId>/;
2. empties target/classes and target/kotlin-classes (no stale app classes), then extracts those jars into
   target/classes: the one folder on both the compile and the test class path that a build step can fill
   (Maven checks system-scope paths before any step runs). kotlinc writes to target/kotlin-classes (it fails to read nested classes from
   its own output folder) and the pom copies that into target/classes before javac;
3. runs Debian's aapt: R.java for the app and for each AAR package whose classes use an R (non-empty R.txt)
   into target/generated-sources/r, and target/resources.ap_ for Robolectric
   (see src/test/resources/com/android/tools/test_config.properties).
"""
import glob, os, re, shutil, subprocess, zipfile

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
for d in ('target/aars', 'target/classes', 'target/kotlin-classes', 'target/generated-sources/r'):
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(d)
res = ['-S', 'src/main/res'] if os.path.isdir('src/main/res') else []
packages = []
for aar in sorted(glob.glob('target/aar-files/*.aar')):
    out = 'target/aars/' + os.path.basename(aar)[:-4]
    with zipfile.ZipFile(aar) as z:
        z.extractall(out, [n for n in z.namelist()
                           if n in ('classes.jar', 'AndroidManifest.xml', 'R.txt') or n.startswith(('res/', 'libs/'))])
    for jar in glob.glob(out + '/classes.jar') + glob.glob(out + '/libs/*.jar'):
        with zipfile.ZipFile(jar) as z:
            z.extractall('target/classes')
    if os.path.isdir(out + '/res'):
        res += ['-S', out + '/res']
    if os.path.exists(out + '/R.txt') and os.path.getsize(out + '/R.txt'):
        with open(out + '/AndroidManifest.xml', encoding='utf-8') as f:
            packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))

assets = ['-A', 'src/main/assets'] if os.path.isdir('src/main/assets') else []
subprocess.run(['aapt', 'package', '-f', '-m', '-J', 'target/generated-sources/r', '-M', 'src/main/AndroidManifest.xml']
               + res + assets + ['--auto-add-overlay', '--extra-packages', ':'.join(packages),
                                 '-I', '/usr/share/android-framework-res/framework-res.apk', '-F', 'target/resources.ap_'],
               check=True)
shutil.rmtree('target/aar-files')  # copied afresh by the next build, so an AAR dropped from the pom goes too
