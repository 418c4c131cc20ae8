#!/usr/bin/env python3
"""Works out which source files do not compile yet and writes them into pom.xml's exclusion list.

Run after `mvn -q generate-sources` (it needs target/aar); it makes R afresh with aapt.
  .ci/excludes.py          recompute the list from scratch and write it
  .ci/excludes.py --check  only print the files that fail with the current list
  .ci/excludes.py --try GLOB...  compile what compiles now plus the given files (globs under src/main/java or
                           stubs, e.g. 'com/velrito/jsq/util/*.java') and print the errors
"""
import atexit, glob, os, re, shutil, subprocess, sys, tempfile

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(root)
cp_file = 'target/cp.txt'
if not os.path.exists(cp_file):
    subprocess.run(['mvn', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + cp_file], check=True)
cp = open(cp_file).read().strip().split(':') + sorted(glob.glob('target/aar/*.aar.x/classes.jar'))
cp = [c for c in cp if not c.endswith('.aar')]
srcs = sorted(glob.glob('src/main/java/**/*.java', recursive=True) + glob.glob('stubs/**/*.java', recursive=True))
pom = open('pom.xml').read()
begin, end = '<!-- EXCLUDES-BEGIN', '<!-- EXCLUDES-END -->'
current = set(re.findall(r'<exclude>(.*?)</exclude>', pom[pom.index(begin):pom.index(end)]))

def rel(path):
    for base in ('src/main/java/', 'stubs/'):
        if path.startswith(base):
            return path[len(base):]
    return path

def failing(excluded):
    files = [s for s in srcs if rel(s) not in excluded] + gen
    out = tempfile.mkdtemp()
    r = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-source', '8', '-target', '8', '-Xmaxerrs', '100000',
                        '-sourcepath', '', '-implicit:none', '-proc:none', '-d', out, '-cp', ':'.join(cp)] + files,
                       capture_output=True, text=True)
    bad = set()
    for line in r.stderr.splitlines():
        m = re.match(r'^(/?[^:\s]+\.java):\d+: error:', line)
        if m:
            p = os.path.relpath(m.group(1), root)
            bad.add(rel(p))
    subprocess.run(['rm', '-rf', out])
    return bad, r.stderr

def fresh_r():
    r = tempfile.mkdtemp()
    atexit.register(shutil.rmtree, r, True)
    subprocess.run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--extra-packages', 'android.support.v7.recyclerview',
                    '-J', r, '-M', 'src/main/AndroidManifest.xml', '-S', 'src/main/res', '-S',
                    'target/aar/recyclerview-v7.aar.x/res', '-A', 'src/main/assets', '-I',
                    '/usr/share/android-framework-res/framework-res.apk'], check=True)
    return sorted(glob.glob(r + '/**/*.java', recursive=True))

gen = fresh_r()
if '--try' in sys.argv:
    want = set()
    for g in sys.argv[sys.argv.index('--try') + 1:]:
        for base in ('src/main/java/', 'stubs/'):
            want |= {rel(f) for f in glob.glob(base + g, recursive=True)}
    bad, err = failing(current - want)
    print(err[-30000:] if bad else 'all compile')
    sys.exit(1 if bad else 0)

if '--check' in sys.argv:
    bad, err = failing(current)
    print(err[-20000:] if bad else 'all compile')
    sys.exit(1 if bad else 0)
excluded = set()
while True:
    bad, _ = failing(excluded)
    bad -= excluded
    if not bad:
        break
    excluded |= bad
    print(len(excluded), 'excluded', file=sys.stderr)
grown = sorted(excluded - current) if current else []
if grown:
    print('the list would grow by:', *grown, sep='\n  ')
lines = ''.join('<exclude>%s</exclude>\n' % e for e in sorted(excluded))
s = pom.index(begin)
s = pom.index('\n', s) + 1
pom = pom[:s] + lines + pom[pom.index(end):]
open('pom.xml', 'w').write(pom)
print(len(excluded), 'files left out of', len(srcs))
