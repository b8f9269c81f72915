#!/usr/bin/env python3
"""Writes the R class of each AAR, as Android's build does: the symbols the AAR's R.txt names,
with the ids aapt gave them in the app (the app's R.txt).

usage: lib-r.py APP_R_TXT OUT_DIR PACKAGE=AAR_R_TXT...
"""
import os
import sys


def read_symbols(path):
    """(type, name) -> (java type, value) for each line of an R.txt, in order."""
    symbols = {}
    with open(path, encoding='utf-8') as f:
        for line in f:
            parts = line.split(None, 3)
            if len(parts) == 4:
                symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def main():
    app = read_symbols(sys.argv[1])
    out = sys.argv[2]
    wanted = {}  # package -> {(type, name)}; AARs may share a package
    for arg in sys.argv[3:]:
        package, r_txt = arg.split('=', 1)
        wanted.setdefault(package, {}).update(read_symbols(r_txt))
    for package, symbols in sorted(wanted.items()):
        by_type = {}
        for (res_type, name) in symbols:
            if (res_type, name) in app:
                by_type.setdefault(res_type, []).append((name, app[(res_type, name)]))
        if not by_type:
            continue
        lines = ['/* Written by build/lib-r.py from the AAR\'s R.txt and the app\'s ids. */',
                 'package %s;' % package, '', 'public final class R {']
        for res_type in sorted(by_type):
            lines.append('    public static final class %s {' % res_type)
            for name, (java_type, value) in by_type[res_type]:
                lines.append('        public static final %s %s = %s;' % (java_type, name, value))
            lines.append('    }')
        lines.append('}')
        path = os.path.join(out, package.replace('.', '/'))
        os.makedirs(path, exist_ok=True)
        with open(os.path.join(path, 'R.java'), 'w', encoding='utf-8') as f:
            f.write('\n'.join(lines) + '\n')


if __name__ == '__main__':
    main()
