#!/bin/bash
# Start the Eclipse 4.26 IDE (Debian's bundles, WST, and a few bundles from Maven Central) with this
# project's plug-ins (nativecore, csviewer, stubs), built first by Maven.
#
# usage: ide/start.sh WORKSPACE_DIR [-- EXTRA_ECLIPSE_ARGS...]
# env:
#   ECL_HOME       where the Maven bundles and config go        (default /tmp/ecl-host)
#   ECL_SKIP_INSTALL=1  do not run apt-get/mvn for the host bundles
#   IDE_SKIP_BUILD=1    do not build the plug-ins (use what is in */$IDE_TARGET)
#   IDE_TARGET     the build folder of the plug-ins             (default target)
#   ECL_CONSOLE=PORT    also start the Equinox console on 127.0.0.1:PORT (ide/open.sh needs it)
#   DISPLAY        X display to use; if unset an own Xvfb is started on :${ECL_XVFB:-77}
#   ECL_VMARGS     extra JVM args
# A private D-Bus session bus is started and its address written to $ECL_HOME/dbus.env (ide/open.sh).
set -euo pipefail
[ $# -ge 1 ] || { echo "usage: $0 WORKSPACE_DIR [-- ECLIPSE_ARGS...]" >&2; exit 2; }
WS=$(realpath -m "$1"); shift
APPARGS=(); [ "${1:-}" = "--" ] && { shift; APPARGS=("$@"); }
ROOT=$(cd "$(dirname "$0")/.." && pwd); T=${IDE_TARGET:-target}
[ "${IDE_SKIP_BUILD:-0}" = 1 ] || (cd "$ROOT" && mvn -q -B -Dstyle.color=never -DskipTests -Dtarget.dir="$T" install)
EXTRA=()
for j in "$ROOT"/{stubs,nativecore,csviewer}/"$T"/*.jar; do [ -f "$j" ] && EXTRA+=("$j"); done
H=${ECL_HOME:-/tmp/ecl-host}; M=$H/mvn; mkdir -p "$H" "$M" "$WS"
case "$(dpkg --print-architecture)" in
  amd64) SWTARCH=x86_64;; arm64) SWTARCH=aarch64;; ppc64el) SWTARCH=ppc64le;;
  *) echo "unsupported arch" >&2; exit 1;;
esac

# ---------- 1. install (Debian packages + Maven Central bundles) ----------
if [ "${ECL_SKIP_INSTALL:-0}" != 1 ]; then
  PKGS="openjdk-17-jdk-headless maven python3 libgtk-3-0 fonts-dejavu-core xvfb xauth xdotool imagemagick
    dbus-daemon libglib2.0-bin
    libeclipse-osgi-java libeclipse-ui-ide-application-java libeclipse-ui-navigator-resources-java
    libeclipse-ui-editors-java libeclipse-ui-forms-java libeclipse-core-filebuffers-java
    libeclipse-wst-sse-ui-java libeclipse-wst-xml-core-java libeclipse-debug-ui-java libeclipse-search-java
    libeclipse-e4-ui-workbench-addons-swt-java libeclipse-e4-ui-css-swt-theme-java
    libeclipse-e4-core-di-extensions-supplier-java libeclipse-ui-views-java
    libeclipse-emf-ecore-change-java libfelix-scr-java libequinox-event-java libcommons-jxpath-java libservlet-api-java libxerces2-java
    libbatik-java libcommons-io-java libcommons-lang3-java libslf4j-java binutils"
  # shellcheck disable=SC2086
  if ! dpkg -s $PKGS >/dev/null 2>&1; then
    apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q --no-install-recommends $PKGS
  fi
  if [ ! -f "$M/.stamp-$SWTARCH-v3" ]; then
    mkdir -p "$H/pom"
    { echo '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
      echo '<groupId>local</groupId><artifactId>ecl-host</artifactId><version>1</version><packaging>pom</packaging><dependencies>'
      for gav in org.eclipse.platform:org.eclipse.swt:3.122.0 \
          org.eclipse.platform:org.eclipse.swt.gtk.linux.$SWTARCH:3.122.0 \
          org.eclipse.platform:org.eclipse.osgi.util:3.7.100 \
          org.osgi:org.osgi.service.prefs:1.1.2 org.osgi:org.osgi.service.event:1.4.1 \
          org.osgi:org.osgi.util.promise:1.2.0 org.osgi:org.osgi.util.function:1.2.0 \
          org.osgi:org.osgi.service.component:1.5.0 org.osgi:org.osgi.service.cm:1.6.1 \
          org.osgi:org.osgi.service.metatype:1.4.1 org.osgi:org.osgi.service.device:1.1.1 \
          org.osgi:org.osgi.service.provisioning:1.2.0 org.osgi:org.osgi.service.upnp:1.2.1 \
          org.osgi:org.osgi.service.useradmin:1.1.1 org.osgi:org.osgi.service.wireadmin:1.0.2 \
          org.osgi:org.osgi.util.measurement:1.0.2 org.osgi:org.osgi.util.position:1.0.1 \
          org.osgi:org.osgi.util.xml:1.0.2 org.bouncycastle:bcprov-jdk18on:1.72 \
          org.bouncycastle:bcpg-jdk18on:1.72 org.bouncycastle:bcutil-jdk18on:1.72 \
          org.apache.felix:org.apache.felix.gogo.runtime:1.1.6 org.apache.felix:org.apache.felix.gogo.shell:1.1.4 \
          org.apache.felix:org.apache.felix.gogo.command:1.1.2 org.eclipse.platform:org.eclipse.equinox.console:1.4.500; do
        IFS=: read -r g a v <<<"$gav"
        echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version></dependency>"
      done
      echo '</dependencies></project>'; } > "$H/pom/pom.xml"
    (cd "$H/pom" && mvn -q -B -Dstyle.color=never dependency:copy-dependencies -DexcludeTransitive=true -DoutputDirectory="$M")
    touch "$M/.stamp-$SWTARCH-v3"
  fi
fi

# ---------- 2. pick the bundle closure and write config.ini ----------
FW=/usr/share/java/eclipse-osgi.jar
cat > "$H/resolve.py" <<'PYEOF'
import zipfile, os, re, sys, subprocess
# argv: syspkgs-file roots(comma) dirs-or-jars...   -> prints "bsn<TAB>path<TAB>isfragment"
def clauses(s):
    out, cur, q = [], '', False
    for c in s:
        if c == '"': q = not q
        if c == ',' and not q: out.append(cur.strip()); cur = ''
        else: cur += c
    return out + ([cur.strip()] if cur.strip() else [])
def clause(c):
    names, attrs = [], {}
    for p in re.split(r';(?=(?:[^"]*"[^"]*")*[^"]*$)', c):
        m = re.match(r'\s*([\w.\-]+)\s*:?=\s*"?([^"]*)"?\s*$', p)
        if m: attrs[m.group(1)] = m.group(2)
        elif p.strip(): names.append(p.strip())
    return names, attrs
def ver(s):
    p = (s or '0').strip().split('.') + ['0'] * 3
    return tuple(int(re.sub(r'\D.*', '', x) or 0) for x in p[:3])
def ok(v, r):
    if not r: return True
    r = r.strip()
    if r[0] not in '[(': return ver(v) >= ver(r)
    lo, hi = [x.strip() for x in r[1:-1].split(',')]
    return (ver(v) >= ver(lo) if r[0] == '[' else ver(v) > ver(lo)) and \
           (ver(v) <= ver(hi) if r[-1] == ']' else ver(v) < ver(hi))
def manifest(p):
    try:
        raw = zipfile.ZipFile(p).read('META-INF/MANIFEST.MF') if os.path.isfile(p) \
            else open(os.path.join(p, 'META-INF/MANIFEST.MF'), 'rb').read()
    except Exception: return None
    h = {}
    for l in re.sub(r'\r?\n ', '', raw.decode('utf-8', 'replace')).splitlines():
        if ':' in l: k, v = l.split(':', 1); h.setdefault(k.strip(), v.strip())
    return h if 'Bundle-SymbolicName' in h else None
syspk = set(open(sys.argv[1]).read().split())
roots = [r for r in sys.argv[2].split(',') if r]
bundles, seen = [], set()
for d in sys.argv[3:]:
    isb = d.endswith('.jar') or os.path.isfile(os.path.join(d, 'META-INF/MANIFEST.MF'))
    for p in [d] if isb else [os.path.join(d, f) for f in sorted(os.listdir(d))]:
        p = os.path.realpath(p)
        if p in seen: continue
        seen.add(p); h = manifest(p)
        if not h: continue
        b = {'path': p, 'bsn': h['Bundle-SymbolicName'].split(';')[0].strip(),
             'ver': h.get('Bundle-Version', '0'), 'h': h, 'exports': {}, 'host': None}
        for c in clauses(h.get('Export-Package', '')):
            n, a = clause(c)
            for x in n: b['exports'][x] = a.get('version', '0')
        if 'Fragment-Host' in h: b['host'] = clause(h['Fragment-Host'])[0][0]
        if b['bsn'] == 'org.eclipse.osgi': syspk.update(b['exports']); continue
        bundles.append(b)
chosen, work, missing = {}, [], []
def by_bsn(n, r):
    if n in ('org.eclipse.osgi', 'system.bundle'): return 'SYS'
    if n in chosen: return chosen[n] if ok(chosen[n]['ver'], r) else None
    c = [b for b in bundles if b['bsn'] == n and ok(b['ver'], r)]
    return max(c, key=lambda b: ver(b['ver'])) if c else None
def by_pkg(n, r):
    if n in syspk or n.startswith('java.'): return 'SYS'
    for b in chosen.values():
        if n in b['exports'] and ok(b['exports'][n], r): return b
    c = [b for b in bundles if n in b['exports'] and ok(b['exports'][n], r)]
    return max(c, key=lambda b: ver(b['ver'])) if c else None
def add(b):
    if b != 'SYS' and b['bsn'] not in chosen: chosen[b['bsn']] = b; work.append(b)
for r in roots:
    b = by_bsn(r, None)
    add(b) if b else missing.append(('ROOT', r, ''))
while work:
    b = work.pop(); h = b['h']
    if b['host']:
        x = by_bsn(b['host'], None)
        add(x) if x else missing.append((b['bsn'], 'host ' + b['host'], ''))
    for c in clauses(h.get('Require-Bundle', '')):
        n, a = clause(c)
        if a.get('resolution') == 'optional': continue
        for x in n:
            d = by_bsn(x, a.get('bundle-version'))
            add(d) if d else missing.append((b['bsn'], 'bundle ' + x, a.get('bundle-version', '')))
    for c in clauses(h.get('Import-Package', '')):
        n, a = clause(c)
        if a.get('resolution') == 'optional': continue
        for x in n:
            d = by_pkg(x, a.get('version'))
            if d: add(d)
            elif x not in b['exports']: missing.append((b['bsn'], 'package ' + x, a.get('version', '')))
for m in missing: sys.stderr.write('resolve.py: MISSING %s needs %s %s\n' % m)
for b in sorted(chosen.values(), key=lambda b: b['bsn']):
    print('%s\t%s\t%d' % (b['bsn'], b['path'], b['host'] is not None))
PYEOF
[ -s "$H/syspkgs.txt" ] || {
  echo 'public class SysPk{public static void main(String[] a){ModuleLayer.boot().modules().forEach(m->m.getPackages().forEach(System.out::println));}}' > "$H/SysPk.java"
  java "$H/SysPk.java" | sort -u > "$H/syspkgs.txt"; }

ROOTS="org.eclipse.ui.ide.application,org.eclipse.ui.navigator.resources,org.eclipse.ui.views,org.eclipse.ui.editors"
ROOTS+=",org.eclipse.ui.forms,org.eclipse.core.filebuffers,org.eclipse.wst.sse.ui,org.eclipse.wst.xml.core"
ROOTS+=",org.eclipse.swt.gtk.linux.$SWTARCH,org.apache.felix.scr,org.eclipse.equinox.event"  # runtime-only needs
ROOTS+=",org.eclipse.e4.ui.workbench.addons.swt,org.eclipse.e4.ui.css.swt.theme,org.eclipse.e4.core.di.extensions.supplier"
[ -n "${ECL_CONSOLE:-}" ] && ROOTS+=",org.eclipse.equinox.console,org.apache.felix.gogo.shell,org.apache.felix.gogo.command"
for e in "${EXTRA[@]}"; do
  bsn=$(python3 -c "import sys;exec(open('$H/resolve.py').read().split('syspk = ')[0]);h=manifest(sys.argv[1]);print(h['Bundle-SymbolicName'].split(';')[0].strip())" "$e")
  ROOTS+=",$bsn"
done
CFG=$H/cfg/$(echo -n "$WS" | md5sum | cut -c1-10); rm -rf "$CFG"; mkdir -p "$CFG"
python3 "$H/resolve.py" "$H/syspkgs.txt" "$ROOTS" "${EXTRA[@]}" "$M" /usr/share/java > "$CFG/bundles.txt"
python3 - "$CFG/bundles.txt" "$CFG/config.ini" "$WS" <<'PYEOF'
import sys
start = {'org.apache.felix.scr': 2, 'org.eclipse.equinox.common': 2, 'org.eclipse.equinox.event': 2,
         'org.eclipse.core.runtime': 4, 'org.eclipse.equinox.console': 4,
         'org.apache.felix.gogo.runtime': 4, 'org.apache.felix.gogo.shell': 4, 'org.apache.felix.gogo.command': 4}
items = []
for line in open(sys.argv[1]):
    bsn, path, frag = line.rstrip('\n').split('\t')
    items.append('reference:file:' + path + ('@%d:start' % start[bsn] if bsn in start else ''))
open(sys.argv[2], 'w').write('osgi.bundles=' + ',\\\n  '.join(items) + '\n'
    'osgi.bundles.defaultStartLevel=4\nosgi.framework.activeThreadType=normal\n'
    'eclipse.application=org.eclipse.ui.ide.workbench\n')
PYEOF
echo "start.sh: $(wc -l < "$CFG/bundles.txt") bundles -> $CFG/config.ini" >&2

# ---------- 3. display and start ----------
XPID=
if [ -z "${DISPLAY:-}" ]; then
  export DISPLAY=:${ECL_XVFB:-77}
  Xvfb "$DISPLAY" -screen 0 1400x900x24 -nolisten tcp >/dev/null 2>&1 & XPID=$!
  sleep 1; echo "start.sh: own Xvfb pid $XPID on $DISPLAY" >&2
fi
DPID=
if [ -z "${DBUS_SESSION_BUS_ADDRESS:-}" ] && command -v dbus-daemon >/dev/null; then
  read -r DBUS_SESSION_BUS_ADDRESS DPID < <(dbus-daemon --session --fork --print-address=1 --print-pid=1 | paste -s -d' ')
  export DBUS_SESSION_BUS_ADDRESS
  echo "export DBUS_SESSION_BUS_ADDRESS='$DBUS_SESSION_BUS_ADDRESS'" > "$H/dbus.env"
  echo "start.sh: own dbus-daemon pid $DPID ($H/dbus.env)" >&2
fi
CONS=(); [ -n "${ECL_CONSOLE:-}" ] && CONS=(-console "127.0.0.1:$ECL_CONSOLE")
# shellcheck disable=SC2086
java -Xmx1g -Dosgi.install.area="file:$H/install/" -Dosgi.configuration.area="file:$CFG/" \
  ${ECL_VMARGS:-} \
  -cp "$FW" org.eclipse.core.runtime.adaptor.EclipseStarter \
  -configuration "file:$CFG/" -data "$WS" -application org.eclipse.ui.ide.workbench \
  -clean -consoleLog -nosplash "${CONS[@]}" "${APPARGS[@]}" &
JPID=$!
echo "start.sh: eclipse java pid $JPID" >&2
trap 'kill $JPID 2>/dev/null || true' INT TERM
RC=0; wait $JPID || RC=$?
while kill -0 $JPID 2>/dev/null; do sleep 0.5; done   # wait was interrupted by the trap
[ -n "$XPID" ] && { kill "$XPID" 2>/dev/null || true; }
[ -n "$DPID" ] && { kill "$DPID" 2>/dev/null || true; }
exit $RC
