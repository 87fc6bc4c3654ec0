#!/usr/bin/env python3
"""The exclude lists with Kotlin: /work/tools/fixpoint.py's way, for Java and Kotlin together.

Run in a worktree after `mvn -B -q -o generate-sources` (target/ then holds R and the unpacked
AARs). kotlinc reads the .java files it is given and javac reads kotlinc's classes, so the two
lists depend on each other. This finds the largest set of src/main/java files that compiles by
turns: kotlinc on the kept .kt files (with the kept .java files, stubs/ and R as its Java sources),
dropping each .kt file with an error until none is left; then javac on the kept .java files with
kotlinc's classes, dropping each .java file with an error; again until neither drops a file.

Prints what stays out, grouped as the pom's lists want it (dir/*.java or dir/*.kt when a whole
folder of first-commit files is out). --write rewrites both lists in pom.xml: the Java one
(<excludes> of java-compile, in fixpoint.py's form) and the Kotlin one (the <exclude name=.../>
lines of the **/*.kt fileset of maven-antrun-plugin's main-sources). Files that are not in the
first commit and fail are reported (new code must compile). --errors shows the first errors of
each compiler. --cp refreshes the cached class path."""
import collections, glob, os, re, subprocess, sys

FIRST = "0708a94773c75fd79acece87940186f847463ca9"
KOTLIN = "2.2.21"
M2 = os.path.expanduser("~/.m2/repository")
root = subprocess.check_output(["git", "rev-parse", "--show-toplevel"]).decode().strip()
os.chdir(root)
SRC = "src/main/java/"

first = set(l[len(SRC):] for l in subprocess.check_output(
    ["git", "ls-tree", "-r", "--name-only", FIRST]).decode().split("\n")
    if l.startswith(SRC) and l.endswith((".java", ".kt")))
allf = sorted(os.path.relpath(p, SRC) for ext in ("java", "kt")
              for p in glob.glob(SRC + "**/*." + ext, recursive=True))

cpfile = "/tmp/cp-%d.txt" % os.getuid()   # the same cache as fixpoint.py
if not os.path.exists(cpfile) or "--cp" in sys.argv:
    subprocess.run(["mvn", "-B", "-q", "-o", "dependency:build-classpath",
                    "-Dmdep.outputFile=" + cpfile, "-Dmdep.includeScope=compile"], check=True)
# the AARs' classes straight from their jars (target/classes also holds this tree's old classes)
aars = sorted(glob.glob("target/aar/main/*/classes.jar") + glob.glob("target/aar/main/*/libs/*.jar"))
deps = open(cpfile).read().strip().split(":") + aars
kotlinc_cp = [M2 + "/org/jetbrains/kotlin/%s/%s/%s-%s.jar" % (a, v, a, v) for a, v in (
    ("kotlin-compiler-embeddable", KOTLIN), ("kotlin-stdlib", KOTLIN), ("kotlin-script-runtime", KOTLIN),
    ("kotlin-daemon-embeddable", KOTLIN), ("kotlin-reflect", "1.6.10"))] + [
    M2 + "/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/kotlinx-coroutines-core-jvm-1.8.0.jar",
    M2 + "/org/jetbrains/annotations/13.0/annotations-13.0.jar"]
for j in kotlinc_cp:
    if not os.path.exists(j):
        sys.exit("missing %s: run `mvn -B compile` once (it fetches the Kotlin compiler)" % j)
rdir = "target/generated-sources/r"
stubs = glob.glob("stubs/**/*.java", recursive=True) + glob.glob("stubs/**/*.kt", recursive=True)
out = "/tmp/kfixpoint-%s" % os.path.basename(root)
kout, jout = out + "/kotlin", out + "/java"


def kotlinc(kt, java):
    subprocess.run(["rm", "-rf", kout]); os.makedirs(kout)
    with open(out + "/kotlinc.args", "w") as f:
        f.write("\n".join(["-d", kout, "-jvm-target", "17", "-no-stdlib", "-no-reflect", "-nowarn", "-Xnullability-annotations=@android.annotation:warn",
                           "-module-name", "file-explorer", "-classpath", ":".join(deps)]
                          + [SRC + k for k in kt] + [SRC + j for j in java] + stubs + [rdir]))
    return subprocess.run(["java", "-Xmx3g", "-cp", ":".join(kotlinc_cp),
                           "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler", "@" + out + "/kotlinc.args"],
                          capture_output=True, text=True)


def javac(java):
    subprocess.run(["rm", "-rf", jout]); os.makedirs(jout)
    with open(out + "/javac.args", "w") as f:
        f.write("\n".join([SRC + j for j in java] + glob.glob(rdir + "/**/*.java", recursive=True)
                          + [s for s in stubs if s.endswith(".java")]))
    return subprocess.run(["javac", "-proc:none", "-nowarn", "-Xmaxerrs", "100000", "-implicit:none",
                           "-sourcepath", "/nonexistent", "-encoding", "UTF-8", "-d", jout,
                           "-cp", ":".join([kout] + deps), "@" + out + "/javac.args"],
                          capture_output=True, text=True)


os.makedirs(out, exist_ok=True)
keep = list(allf)
errs = {}
kotlin_stale = True
while True:
    dropped = False
    while kotlin_stale:   # kotlinc until it passes
        kt = [f for f in keep if f.endswith(".kt")]
        java = [f for f in keep if f.endswith(".java")]
        r = kotlinc(kt, java)
        text = r.stdout + r.stderr
        errs.setdefault("kotlinc", text)
        bad = set(re.findall(r"^(?:file://)?(?:%s/)?%s(\S+?\.kt):\d+:\d+: error:" % (re.escape(root), SRC), text, re.M))
        sbad = set(re.findall(r"^(?:file://)?(?:%s/)?((?:stubs|target)/\S+?\.(?:kt|java)):\d+:\d+: error:" % re.escape(root), text, re.M))
        if sbad:
            print("STUB/GENERATED FILES FAIL (fix them first):", sorted(sbad)); print(text[:6000]); sys.exit(2)
        if not bad:
            if r.returncode != 0: print(text[:6000]); sys.exit(2)
            kotlin_stale = False
            break
        keep = [k for k in keep if k not in bad]; dropped = True
    java = [f for f in keep if f.endswith(".java")]
    r = javac(java)
    errs.setdefault("javac", r.stderr)
    bad = set(re.findall(r"^%s(\S+?\.java):" % SRC, r.stderr, re.M))
    sbad = set(re.findall(r"^((?:stubs|target)/\S+?\.java):", r.stderr, re.M))
    if sbad:
        print("STUB/GENERATED FILES FAIL (fix them first):", sorted(sbad)); print(r.stderr[:6000]); sys.exit(2)
    if bad:
        keep = [k for k in keep if k not in bad]; dropped = True
        # kotlinc must run again only if a kept .kt file names a class of a dropped .java file
        names = set(os.path.splitext(os.path.basename(b))[0].split("$")[0] for b in bad)
        pat = re.compile(r"\b(" + "|".join(map(re.escape, sorted(names))) + r")\b")
        kotlin_stale = any(pat.search(open(SRC + k, encoding="utf-8", errors="replace").read())
                           for k in keep if k.endswith(".kt"))
    elif r.returncode != 0:
        print(r.stderr[:4000]); sys.exit(2)
    if not bad:
        break

out_set = [f for f in allf if f not in keep]
newbad = [f for f in out_set if f not in first]


def grouped(ext):
    bydir = collections.defaultdict(list)
    for f in allf:
        if f in first and f.endswith(ext): bydir[os.path.dirname(f)].append(f)
    lines = []
    for d in sorted(bydir):
        fs = bydir[d]; b = [f for f in fs if f in out_set]
        if not b: continue
        lines += [d + "/*" + ext] if len(b) == len(fs) else sorted(b)
    return lines


jl, kl = grouped(".java"), grouped(".kt")
print("compiles: %d of %d files; first-commit files out: %d .java, %d .kt; exclude lines: %d + %d" % (
    len(keep), len(allf), len([f for f in out_set if f in first and f.endswith(".java")]),
    len([f for f in out_set if f in first and f.endswith(".kt")]), len(jl), len(kl)))
if newbad:
    print("NEW (non-first-commit) FILES THAT DO NOT COMPILE:", *newbad, sep="\n  ")
if "--errors" in sys.argv:
    print(errs.get("kotlinc", "")[:20000]); print(errs.get("javac", "")[:20000])
if "--list" in sys.argv:
    print("\n".join(jl)); print("\n".join(kl))
if "--write" in sys.argv:
    pom = open("pom.xml").read()
    a = pom.index("<excludes>") + len("<excludes>"); b = pom.index("</excludes>")
    body = "\n" + "".join("                <exclude>%s</exclude>\n" % l for l in jl) + "              "
    pom = pom[:a] + body + pom[b:]
    m = re.search(r'(<fileset dir="\$\{project.basedir\}/src/main/java" includes="\*\*/\*.kt">\n(?:\s*<!--.*?-->\n)?)(.*?)(\s*</fileset>)', pom, re.S)
    body = "".join('                    <exclude name="%s"/>\n' % l for l in kl)
    pom = pom[:m.start(2)] + body + "                  </fileset>" + pom[m.end(3):]
    open("pom.xml", "w").write(pom)
    print("pom.xml exclude lists written")
