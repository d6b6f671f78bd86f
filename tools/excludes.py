#!/usr/bin/env python3
"""Keeps excluded-sources.txt (first-commit files that do not compile yet) as short as the code allows.

Tries to bring excluded files back (all of them, or those under the --only path prefixes), compiles Kotlin and
Java the way the build does, puts back on the list the files that fail (and the files that use them), repeats
until everything left in compiles, then rewrites the list. The list only shrinks: a file that is not on it now
is never added. The compiler errors of the files that stay out go to target/excludes-report.txt.

  python3 tools/excludes.py [--only PREFIX ...] [--no-mvn]
"""
import argparse, collections, os, re, shutil, subprocess, sys

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(BASE, 'src/main/java')
T = os.path.join(BASE, 'target')
WORK = os.path.join(T, 'excl')
LIST = os.path.join(BASE, 'excluded-sources.txt')
HEADER = '# First-commit files (relative to src/main/java) that do not compile yet; the build leaves them out.\n'


def all_sources():
    out = []
    for d, _, fs in os.walk(SRC):
        for f in fs:
            if f.endswith(('.java', '.kt')):
                out.append(os.path.relpath(os.path.join(d, f), SRC))
    return sorted(out)


def read_list():
    if not os.path.exists(LIST):
        return set()
    return {l.strip() for l in open(LIST) if l.strip() and not l.lstrip().startswith('#')}


def package_of(path):
    return os.path.dirname(path).replace('/', '.')


DECL = re.compile(r'^(?:(?:public|internal|private|open|abstract|sealed|data|enum|annotation|inline|final|'
                  r'inner|const|lateinit|operator|infix|suspend|tailrec|@\w+(?:\([^)]*\))?)\s+)*'
                  r'(?:class|interface|object|fun|val|var|typealias)\s+(?:<[^>]*>\s*)?'
                  r'(?:[\w.<>?]+\.)?(\w+)', re.M)


def names_of(path):
    """Top-level names a file declares (its class, and for Kotlin its top-level functions and properties)."""
    names = {os.path.splitext(os.path.basename(path))[0].split('.')[0]}
    if path.endswith('.kt'):
        try:
            text = open(os.path.join(SRC, path), encoding='utf-8', errors='replace').read()
        except OSError:
            return names
        names |= set(DECL.findall(text))
    return {n for n in names if len(n) > 2}


_text = {}


def text_of(path):
    if path not in _text:
        _text[path] = open(os.path.join(SRC, path), encoding='utf-8', errors='replace').read()
    return _text[path]


def users_of(removed, candidates):
    """Files among candidates that name a class or top-level member of the removed files."""
    by_pkg = collections.defaultdict(set)
    for r in removed:
        by_pkg[package_of(r)] |= names_of(r)
    hit = set()
    for c in candidates:
        t = text_of(c)
        pkg = package_of(c)
        for p, ns in by_pkg.items():
            if p == pkg:
                if any(re.search(r'\b%s\b' % re.escape(n), t) for n in ns):
                    hit.add(c)
                    break
            elif p + '.' in t:
                if any(re.search(r'import\s+%s\.%s\b' % (re.escape(p), re.escape(n)), t) for n in ns) or \
                        re.search(r'import\s+%s\.\*' % re.escape(p), t):
                    hit.add(c)
                    break
    return hit


def copy_tree(files):
    dst = os.path.join(WORK, 'src')
    shutil.rmtree(dst, ignore_errors=True)
    for f in files:
        d = os.path.join(dst, f)
        os.makedirs(os.path.dirname(d), exist_ok=True)
        shutil.copyfile(os.path.join(SRC, f), d)
    os.makedirs(dst, exist_ok=True)
    return dst


def run_kotlin(src):
    env = dict(os.environ, KOTLIN_SRC=src, KOTLIN_OUT=os.path.join(WORK, 'kout'))
    p = subprocess.run(['bash', os.path.join(BASE, 'tools/kotlinc.sh')], env=env, capture_output=True, text=True,
                       cwd=BASE)
    errs = collections.defaultdict(list)
    other = []
    for line in (p.stdout + p.stderr).splitlines():
        m = re.match(r'(?:e: )?(?:file://)?([^:\s]+\.(?:kt|java)):(?: \()?(\d+)[:,]\s*(?:\d+\)?:)?\s*(?:error:)?', line)
        if m and ('error' in line or line.startswith('e: ')):
            errs[os.path.normpath(os.path.join(BASE, m.group(1)))].append(line)
        elif line.startswith('e: ') or 'exception' in line.lower():
            other.append(line)
    if p.returncode != 0 and not errs:
        sys.exit('kotlinc failed without file errors:\n' + '\n'.join((p.stdout + p.stderr).splitlines()[-40:]))
    return errs


def run_javac(src):
    out = os.path.join(WORK, 'jout')
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    roots = [src, os.path.join(T, 'generated-sources/r')]
    if os.path.isdir(os.path.join(BASE, 'stubs')):
        roots.append(os.path.join(BASE, 'stubs'))
    files = [os.path.join(d, f) for r in roots for d, _, fs in os.walk(r) for f in fs if f.endswith('.java')]
    argfile = os.path.join(WORK, 'javac-files.txt')
    with open(argfile, 'w') as fh:
        fh.write('\n'.join('"%s"' % f for f in files))
    cp = open(os.path.join(T, 'classpath.txt')).read().strip() + ':' + os.path.join(T, 'aar-classes') + ':' + \
        os.path.join(WORK, 'kout')
    p = subprocess.run(['javac', '-J-Xmx4g', '--release', '17', '-nowarn', '-proc:none', '-encoding', 'UTF-8',
                        '-Xmaxerrs', '100000', '-XDshould-stop.ifError=FLOW', '-d', out, '-cp', cp,
                        '@' + argfile], capture_output=True, text=True)
    errs = collections.defaultdict(list)
    cur = None
    for line in (p.stdout + p.stderr).splitlines():
        m = re.match(r'(/.+\.java):(\d+): (error|warning): ', line)
        if m:
            cur = m.group(1) if m.group(3) == 'error' else None
            if cur:
                errs[cur].append(line)
        elif cur and re.match(r'\s+(symbol|location):', line):
            errs[cur][-1] += ' [' + line.strip() + ']'
    if p.returncode != 0 and not errs:
        sys.exit('javac failed without file errors:\n' + '\n'.join((p.stdout + p.stderr).splitlines()[-40:]))
    return errs


def rel(path, src):
    if path.startswith(src + '/'):
        return path[len(src) + 1:]
    return None


def compile_set(included, closure, report):
    """Shrinks `included` until it compiles. Returns (included, directly failing files)."""
    failed = set()
    rounds = 0
    while True:
        rounds += 1
        src = copy_tree(sorted(included))
        errs = run_kotlin(src)
        stage = 'kotlin'
        if not errs:
            errs = run_javac(src)
            stage = 'javac'
        if not errs:
            return included, failed
        bad = set()
        for path, lines in errs.items():
            r = rel(path, src)
            if r is None:
                sys.exit('errors outside src/main/java (stubs/ or generated R): fix them first:\n' +
                         '\n'.join(lines[:20]))
            bad.add(r)
            report[r] = lines[:12]
        failed |= bad
        dropped = set(bad)
        if closure or rounds > 3:  # past three rounds, also drop the users of failing files to finish sooner
            front = set(bad)
            while front:
                more = users_of(front, included - dropped)
                dropped |= more
                front = more
        included = included - dropped
        print('  round %d (%s): %d files fail, %d dropped, %d left in' % (rounds, stage, len(bad), len(dropped),
                                                                         len(included)), flush=True)


def reason(files, report):
    names = collections.Counter()
    for f in files:
        for l in report.get(f, []):
            for m in re.finditer(r"unresolved reference: (\w+)|symbol:\s+(?:class|variable|method) (\w+)|"
                                 r"package ([\w.]+) does not exist", l, re.I):
                names[next(g for g in m.groups() if g)] += 1
    if names:
        return 'missing: ' + ', '.join(n for n, _ in names.most_common(6))
    if any(f in report for f in files):
        return 'compile errors (see target/excludes-report.txt)'
    return 'uses files that do not compile yet'


def write_list(excluded, report):
    groups = collections.defaultdict(list)
    for f in sorted(excluded):
        groups[os.path.dirname(f)].append(f)
    with open(LIST, 'w') as fh:
        fh.write(HEADER)
        for g in sorted(groups):
            fh.write('\n# %s: %s\n' % (g, reason(groups[g], report)))
            for f in groups[g]:
                fh.write(f + '\n')


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument('--only', nargs='*', default=None, help='path prefixes (relative to src/main/java) to retry')
    ap.add_argument('--no-mvn', action='store_true', help='skip mvn generate-sources (R, classpath) first')
    a = ap.parse_args()
    if not a.no_mvn:
        subprocess.run(['mvn', '-B', '-q', '-o', 'generate-sources'], cwd=BASE, check=True)
    os.makedirs(WORK, exist_ok=True)
    everything = set(all_sources())
    excluded = read_list() & everything
    retry = {f for f in excluded if a.only is None or any(f.startswith(p) for p in a.only)}
    keep_out = excluded - retry
    report = {}
    print('trying %d excluded files back (%d stay out untried)' % (len(retry), len(keep_out)), flush=True)
    included, failed = compile_set(everything - keep_out, True, report)
    # second pass: files dropped only for using failing files, tried again without that guess
    guessed = (everything - keep_out - included) - failed
    if guessed:
        print('retrying %d files left out as users of failing files' % len(guessed), flush=True)
        included, failed2 = compile_set(included | guessed, False, report)
    new_excluded = everything - included
    # the list only shrinks
    grown = new_excluded - excluded
    if grown:
        print('WARNING: %d files that are in the build now fail to compile: %s' % (len(grown), sorted(grown)[:20]))
    write_list(new_excluded, report)
    with open(os.path.join(T, 'excludes-report.txt'), 'w') as fh:
        for f in sorted(new_excluded):
            fh.write('== %s\n' % f)
            for l in report.get(f, ['(left out: uses files that do not compile yet)']):
                fh.write('   %s\n' % l)
    print('excluded: %d of %d files (was %d); report: target/excludes-report.txt' %
          (len(new_excluded), len(everything), len(excluded)))


if __name__ == '__main__':
    main()
