/*
 * Android-without-the-SDK build step, run by gmavenplus-plugin (goal "execute") in the
 * generate-sources phase. It needs nothing but the JDK, Maven and Debian's `aapt` package.
 *
 *  1. Unpacks every resolved AAR dependency into target/aar/<groupId>/<artifactId>/.
 *  2. Puts each AAR's classes.jar on Maven's class paths: the resolved Artifact objects are
 *     re-pointed at classes.jar and given an artifact handler with addedToClasspath=true.
 *     Maven resolves a project's dependencies once per build, so kotlin-maven-plugin,
 *     maven-compiler-plugin and surefire all see these jars, each in its own scope
 *     (compile/runtime/provided/test) and in the normal dependency order.
 *  3. Copies the app's and the AARs' res/ into target/aapt/res/, rewriting the few
 *     aapt2-only constructs that aapt v1 rejects or mis-compiles (see sanitize()).
 *  4. Merges the library manifests into the app manifest (permissions and components).
 *  5. Runs `aapt package` against the API 29 framework-res.apk: it produces
 *     target/aapt/resources.ap_ (binary manifest + resources.arsc + compiled res) and the
 *     app's R.java / R.txt.
 *  6. Writes an R class for every library package from that library's own R.txt, with the
 *     ids aapt assigned in the app (what AGP does for the app module), so AAR code that reads
 *     androidx.appcompat.R.attr.* etc. sees the ids of the apk Robolectric loads.
 *  7. Writes com/android/tools/test_config.properties (Robolectric's build-system API) that
 *     points Robolectric at the merged manifest and at resources.ap_ (and a BuildConfig class
 *     like AGP's: DEBUG, APPLICATION_ID, BUILD_TYPE, FLAVOR, VERSION_CODE, VERSION_NAME).
 *
 * Inputs (pom properties, overridable with -D): android.manifest, android.res, android.assets,
 * android.minSdk, android.targetSdk, android.aapt, android.frameworkRes; optional:
 * android.namespace (package when the manifest has none), android.versionCode,
 * android.versionName, android.buildConfig (false: no BuildConfig), android.maxResVersion
 * (aapt skips res dirs qualified above that API level, e.g. values-v31 of newer libraries).
 */
import groovy.io.FileType
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.jar.JarOutputStream
import java.util.zip.ZipFile
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.Node

final String ANDROID_NS = 'http://schemas.android.com/apk/res/android'
final String TOOLS_NS = 'http://schemas.android.com/tools'

// -Dname=value on the command line wins over the pom's <properties>
def props = new Properties()
props.putAll(project.properties)
props.putAll(session.userProperties)
File basedir = project.basedir
File target = new File(project.build.directory)
File aarRoot = new File(target, 'aar')
File aaptOut = new File(target, 'aapt')
File genR = new File(target, 'generated-sources/r')
File genTestRes = new File(target, 'generated-test-resources/robolectric')

def resolve = { String path -> def f = new File(path); f.absolute ? f : new File(basedir, path) }
File appManifest = resolve(props['android.manifest'] ?: 'src/main/AndroidManifest.xml')
File appRes = resolve(props['android.res'] ?: 'src/main/res')
File appAssets = resolve(props['android.assets'] ?: 'src/main/assets')
String minSdk = props['android.minSdk'] ?: '21'
String targetSdk = props['android.targetSdk'] ?: '34'
String aapt = props['android.aapt'] ?: 'aapt'
String maxResVersion = props['android.maxResVersion'] ?: ''
File frameworkRes = new File(props['android.frameworkRes'] ?: '/usr/share/android-framework-res/framework-res.apk')

// ---------------------------------------------------------------- helpers
def fail = { String msg -> throw new org.apache.maven.plugin.MojoExecutionException(msg) }

def newDocBuilder = {
    def f = DocumentBuilderFactory.newInstance()
    f.namespaceAware = true
    f.newDocumentBuilder()
}

def writeXml = { Document doc, File out ->
    out.parentFile.mkdirs()
    def t = TransformerFactory.newInstance().newTransformer()
    t.setOutputProperty(OutputKeys.ENCODING, 'utf-8')
    t.setOutputProperty(OutputKeys.INDENT, 'no')
    out.withOutputStream { os -> t.transform(new DOMSource(doc), new StreamResult(os)) }
}

/** Writes the file only when its content changes, so javac/kotlinc see no spurious change. */
def generated = [] as Set   // files of this run under target/generated-sources/r
def writeIfChanged = { File out, String text ->
    generated << out.canonicalPath
    if (out.exists() && out.getText('UTF-8') == text) return false
    out.parentFile.mkdirs()
    out.setText(text, 'UTF-8')
    return true
}

def elementChildren = { Node n ->
    def list = []
    for (def c = n.firstChild; c != null; c = c.nextSibling) if (c.nodeType == Node.ELEMENT_NODE) list << c
    list
}

// ---------------------------------------------------------------- 0. tools present?
if (!frameworkRes.isFile()) {
    fail("${frameworkRes} is missing: run ./install-deps.sh (Debian package android-framework-res)")
}
try {
    def pr = [aapt, 'version'].execute()
    pr.waitFor()
} catch (IOException e) {
    fail("'${aapt}' not found: run ./install-deps.sh (Debian package aapt)")
}

// ---------------------------------------------------------------- 1+2. unpack AARs, class paths
def classpathHandler = new DefaultArtifactHandler('aar')
classpathHandler.extension = 'aar'
classpathHandler.language = 'java'
classpathHandler.addedToClasspath = true

def libs = []   // [artifact, dir, pkg]  in Maven's dependency order
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    File aarFile = a.file
    File dir = new File(aarRoot, "${a.groupId}/${a.artifactId}")
    File stamp = new File(dir, '.unpacked-from')
    String id = "${aarFile.absolutePath}|${aarFile.length()}|${aarFile.lastModified()}"
    if (!(stamp.isFile() && stamp.text == id)) {
        dir.deleteDir()
        dir.mkdirs()
        def canonicalDir = dir.canonicalPath + File.separator
        new ZipFile(aarFile).withCloseable { zip ->
            zip.entries().each { e ->
                File out = new File(dir, e.name)
                if (!out.canonicalPath.startsWith(canonicalDir)) fail("bad entry ${e.name} in ${aarFile}")
                if (e.directory) { out.mkdirs(); return }
                out.parentFile.mkdirs()
                zip.getInputStream(e).withCloseable { ins -> Files.copy(ins, out.toPath(), StandardCopyOption.REPLACE_EXISTING) }
            }
        }
        stamp.text = id
    }
    File classes = new File(dir, 'classes.jar')
    if (!classes.exists()) new JarOutputStream(new FileOutputStream(classes)).close()
    File libsDir = new File(dir, 'libs')
    if (libsDir.isDirectory() && libsDir.listFiles().any { it.name.endsWith('.jar') }) {
        log.warn("AAR ${a.id} bundles libs/*.jar; they are NOT on the class path")
    }
    a.file = classes
    a.artifactHandler = classpathHandler

    def manifest = new File(dir, 'AndroidManifest.xml')
    String pkg = manifest.isFile() ? newDocBuilder().parse(manifest).documentElement.getAttribute('package') : null
    libs << [artifact: a, dir: dir, pkg: pkg]
    log.debug("AAR ${a.id} -> ${classes}")
}
log.info("android: ${libs.size()} AARs put on the class paths as classes.jar")

// Only libraries that ship in the app contribute resources and manifest entries.
def appLibs = libs.findAll { it.artifact.scope in ['compile', 'runtime'] }

// ---------------------------------------------------------------- 3. res for aapt v1
/*
 * aapt v1 (Debian 10.0.0+r36) is older than the aapt2 that compiled these AARs' sources:
 *  - values: <id name="x"/> is aapt2-only syntax      -> <item type="id" name="x"/>
 *  - values: <dimen name="x">30%</dimen> (a fraction in a dimen, newer Material) is
 *    "Fraction types not allowed"          -> <item name="x" type="dimen" format="fraction">
 *  - values: <attr name="android:foo" format="..."/> in a declare-styleable redefines a
 *    framework attr for aapt v1 ("already been defined") -> drop the format
 *  - layouts etc.: a reference to an id declared further down the file (@id/x) is an error
 *    in aapt v1 ("No resource found")                     -> @+id/x (declares it)
 * (<aapt:attr> inline resources need nothing: this aapt v1 extracts them itself.)
 */
int rewritten = 0
def sanitize = { File srcRes, File dstRes ->
    srcRes.eachFileRecurse(FileType.FILES) { File f ->
        def rel = srcRes.toPath().relativize(f.toPath())
        if (rel.nameCount < 2) return            // stray files directly under res/
        File out = dstRes.toPath().resolve(rel).toFile()
        out.parentFile.mkdirs()
        String dirName = rel.getName(0).toString()
        if (!f.name.endsWith('.xml')) {
            Files.copy(f.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING)
            return
        }
        String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)
        String orig = text
        if (dirName.startsWith('values')) {
            text = text.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            text = text.replaceAll(/<id\s+name="([^"]+)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>')
            text = text.replaceAll(/<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%p?)\s*<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2</item>')
            text = text.replaceAll(/<attr\b[^>]*>/) { String tag ->
                tag.contains('name="android:') ? tag.replaceAll(/\s+format="[^"]*"/, '') : tag
            }
        } else {
            text = text.replace('="@id/', '="@+id/')
        }
        if (text != orig) rewritten++
        out.setText(text, 'UTF-8')
    }
}

File resOut = new File(aaptOut, 'res')
resOut.deleteDir()
def resDirs = []
if (appRes.isDirectory()) {
    File d = new File(resOut, '0-app')
    sanitize(appRes, d)
    resDirs << d
}
appLibs.eachWithIndex { lib, i ->
    File r = new File(lib.dir, 'res')
    if (!r.isDirectory() || r.list().length == 0) return
    File d = new File(resOut, "${i + 1}-${lib.artifact.artifactId}")
    sanitize(r, d)
    resDirs << d
}
log.info("android: ${resDirs.size()} res dirs for aapt, ${rewritten} xml files rewritten for aapt v1")

// ---------------------------------------------------------------- 4. manifest merge
Document merged = newDocBuilder().parse(appManifest)
Element mroot = merged.documentElement
// AGP 7+ projects may keep the package in build.gradle ("namespace") instead of the manifest
String appPkg = mroot.getAttribute('package') ?: props['android.namespace']
if (!appPkg) fail("${appManifest} has no package attribute and android.namespace is not set")
mroot.setAttribute('package', appPkg)
if (merged.getElementsByTagName('uses-sdk').length == 0) {
    Element usesSdk = merged.createElement('uses-sdk')
    usesSdk.setAttributeNS(ANDROID_NS, 'android:minSdkVersion', minSdk)
    usesSdk.setAttributeNS(ANDROID_NS, 'android:targetSdkVersion', targetSdk)
    mroot.insertBefore(usesSdk, mroot.firstChild)
}
Element app = elementChildren(mroot).find { it.tagName == 'application' }
if (app == null) { app = merged.createElement('application'); mroot.appendChild(app) }
def names = { Element parent, String tag ->
    elementChildren(parent).findAll { it.tagName == tag }.collect { it.getAttributeNS(ANDROID_NS, 'name') } as Set
}
def fullName = { String name, String pkg -> name.startsWith('.') ? pkg + name : (name.contains('.') ? name : pkg + '.' + name) }
def stripTools
stripTools = { Element e ->
    def attrs = e.attributes
    def drop = []
    for (int i = 0; i < attrs.length; i++) {
        def at = attrs.item(i)
        if (at.namespaceURI == TOOLS_NS || (at.nodeName == 'xmlns:tools')) drop << at
        else if (at.nodeValue.contains('${applicationId}')) at.nodeValue = at.nodeValue.replace('${applicationId}', appPkg)
    }
    drop.each { e.removeAttributeNode(it) }
    elementChildren(e).each { stripTools(it) }
}
int mergedEntries = 0
appLibs.each { lib ->
    File mf = new File(lib.dir, 'AndroidManifest.xml')
    if (!mf.isFile()) return
    Element lroot = newDocBuilder().parse(mf).documentElement
    elementChildren(lroot).each { Element e ->
        if (e.tagName in ['uses-permission', 'uses-feature', 'permission']) {
            if (!(e.getAttributeNS(ANDROID_NS, 'name') in names(mroot, e.tagName))) {
                Element c = (Element) merged.importNode(e, true); stripTools(c)
                mroot.insertBefore(c, app); mergedEntries++
            }
        } else if (e.tagName == 'application') {
            elementChildren(e).each { Element comp ->
                String n = comp.getAttributeNS(ANDROID_NS, 'name')
                if (n && !comp.tagName.equals('meta-data') && !comp.tagName.equals('uses-library')) n = fullName(n, lib.pkg)
                if (n && !(n in names(app, comp.tagName))) {
                    Element c = (Element) merged.importNode(comp, true)
                    if (n) c.setAttributeNS(ANDROID_NS, 'android:name', n)
                    stripTools(c)
                    app.appendChild(c); mergedEntries++
                }
            }
        }
    }
}
stripTools(mroot)
File mergedManifest = new File(aaptOut, 'AndroidManifest.xml')
writeXml(merged, mergedManifest)
log.info("android: merged manifest ${mergedManifest} (+${mergedEntries} entries from libraries)")

// ---------------------------------------------------------------- 5. aapt package
File apk = new File(aaptOut, 'resources.ap_')
File rTmp = new File(aaptOut, 'r-java')
rTmp.deleteDir(); rTmp.mkdirs()
def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', mergedManifest.path,
           '-I', frameworkRes.path,
           '--min-sdk-version', minSdk, '--target-sdk-version', targetSdk,
           '-J', rTmp.path,
           '--output-text-symbols', aaptOut.path,
           '-F', apk.path]
if (maxResVersion) cmd += ['--max-res-version', maxResVersion]
resDirs.each { cmd += ['-S', it.path] }
def assetDirs = [appAssets] + appLibs.collect { new File(it.dir, 'assets') }
assetDirs.findAll { it.isDirectory() }.each { cmd += ['-A', it.path] }
log.info('android: ' + cmd.join(' '))
long t0 = System.currentTimeMillis()
def proc = cmd.execute()
def outBuf = new StringBuilder(), errBuf = new StringBuilder()
proc.consumeProcessOutput(outBuf, errBuf)
int rc = proc.waitFor()
if (outBuf) log.info(outBuf.toString())
if (errBuf) (rc == 0 ? log.warn(errBuf.toString()) : log.error(errBuf.toString()))
if (rc != 0) fail("aapt package failed with exit code ${rc}")
log.info("android: aapt package took ${System.currentTimeMillis() - t0} ms -> ${apk}")

// ---------------------------------------------------------------- 6. R classes
int changed = 0
rTmp.eachFileRecurse(FileType.FILES) { File f ->
    File out = new File(genR, rTmp.toPath().relativize(f.toPath()).toString())
    if (writeIfChanged(out, f.getText('UTF-8'))) changed++
}
def appSymbols = [:]
def symRe = ~/^(int(?:\[\])?) (\w+) (\w+) (.+)$/
new File(aaptOut, 'R.txt').eachLine { line ->
    def m = symRe.matcher(line)
    if (m.matches()) appSymbols[m.group(2) + ' ' + m.group(3)] = [m.group(1), m.group(4)]
}
def byPackage = new TreeMap<String, TreeMap<String, TreeMap<String, String>>>()
int missing = 0
libs.findAll { it.pkg && it.pkg != appPkg && it.artifact.scope in ['compile', 'runtime'] }.each { lib ->
    File rtxt = new File(lib.dir, 'R.txt')
    if (!rtxt.isFile()) return
    def types = byPackage.computeIfAbsent(lib.pkg) { new TreeMap() }
    rtxt.eachLine { line ->
        def m = symRe.matcher(line)
        if (!m.matches()) return
        def v = appSymbols[m.group(2) + ' ' + m.group(3)]
        if (v == null) { missing++; log.debug("android: ${lib.pkg}.R.${m.group(2)}.${m.group(3)} not in app resources"); return }
        types.computeIfAbsent(m.group(2)) { new TreeMap() }[m.group(3)] = "public static final ${v[0]} ${m.group(3)} = ${v[1]};"
    }
}
byPackage.each { pkg, types ->
    if (types.isEmpty()) return
    def sb = new StringBuilder()
    sb << "/* Generated by build-support/android-aar.groovy from the library's R.txt and the app's aapt ids. */\n"
    sb << "package ${pkg};\n\npublic final class R {\n  private R() {}\n"
    types.each { type, fields ->
        sb << "  public static final class ${type} {\n    private ${type}() {}\n"
        fields.values().each { sb << '    ' << it << '\n' }
        sb << '  }\n'
    }
    sb << '}\n'
    if (writeIfChanged(new File(genR, pkg.replace('.', '/') + '/R.java'), sb.toString())) changed++
}
if (missing) log.warn("android: ${missing} symbols of library R.txt files are not resources of this app (they come from other versions of their dependencies) and are left out of the library R classes; -X lists them")
log.info("android: R classes for ${appPkg} + ${byPackage.count { k, v -> !v.isEmpty() }} library packages in ${genR} (${changed} changed)")

// ---------------------------------------------------------------- BuildConfig (what AGP generates)
if ((props['android.buildConfig'] ?: 'true') == 'true') {
    def q = { String v -> '"' + v.replace('\\', '\\\\').replace('"', '\\"') + '"' }
    def bc = new StringBuilder()
    bc << "/* Generated by build-support/android-aar.groovy. */\npackage ${appPkg};\n\n"
    bc << "public final class BuildConfig {\n"
    bc << "  public static final boolean DEBUG = Boolean.parseBoolean(\"true\");\n"
    bc << "  public static final String APPLICATION_ID = ${q(appPkg)};\n"
    bc << "  public static final String BUILD_TYPE = \"debug\";\n"
    bc << "  public static final String FLAVOR = \"\";\n"
    bc << "  public static final int VERSION_CODE = ${(props['android.versionCode'] ?: '1') as int};\n"
    bc << "  public static final String VERSION_NAME = ${q(props['android.versionName'] ?: project.version)};\n"
    bc << "}\n"
    if (writeIfChanged(new File(genR, appPkg.replace('.', '/') + '/BuildConfig.java'), bc.toString())) changed++
}

// drop R/BuildConfig classes of packages that are no longer dependencies
int stale = 0
if (genR.isDirectory()) {
    genR.eachFileRecurse(FileType.FILES) { File f -> if (!(f.canonicalPath in generated)) { f.delete(); stale++ } }
}
if (stale) log.info("android: removed ${stale} stale generated classes")

// ---------------------------------------------------------------- 7. Robolectric build-system API
def cfg = new StringBuilder()
cfg << "# Generated by build-support/android-aar.groovy; read by RobolectricTestRunner.\n"
cfg << "android_merged_manifest=${mergedManifest.absolutePath}\n"
cfg << "android_resource_apk=${apk.absolutePath}\n"
cfg << "android_custom_package=${appPkg}\n"
writeIfChanged(new File(genTestRes, 'com/android/tools/test_config.properties'), cfg.toString())

// ---------------------------------------------------------------- 8. files left out of the build
// build.excluded lists source files (paths relative to the project) that never compile here;
// build.leftOut those that do not compile yet (-Dall ignores that list). The compilers get
// src/main/java without them (a copy in target/included-sources). The compile class path goes to
// target/classpath.txt for quick checks.
def listed = { String key -> (props[key] ?: '').split(/\s+/).findAll { it } as Set }
def leftOut = listed('build.excluded') + (props['all'] == null ? listed('build.leftOut') : [] as Set)
if (!leftOut.isEmpty()) {
    File javaRoot = new File(basedir, 'src/main/java')
    File included = new File(target, 'included-sources')
    def kept = [] as Set
    javaRoot.eachFileRecurse(FileType.FILES) { File f ->
        String rel = basedir.toPath().relativize(f.toPath()).toString()
        if (rel in leftOut) return
        File copy = new File(included, javaRoot.toPath().relativize(f.toPath()).toString())
        kept << copy.canonicalPath
        if (!copy.isFile() || copy.lastModified() != f.lastModified()) {
            copy.parentFile.mkdirs()
            Files.copy(f.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES)
        }
    }
    included.eachFileRecurse(FileType.FILES) { File f -> if (!(f.canonicalPath in kept)) f.delete() }
    project.compileSourceRoots.remove(javaRoot.absolutePath)
    project.addCompileSourceRoot(included.absolutePath)
    log.info("android: ${leftOut.size()} source files left out of the build")
}
writeIfChanged(new File(target, 'classpath.txt'), project.compileClasspathElements.join(File.pathSeparator))
