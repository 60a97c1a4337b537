#!/usr/bin/env python3
"""Copies src/main/res to a build folder and adds values/public.xml there, pinning every resource that the
res folders define and R.java names to R.java's id, so the compiled R.java and the resource table agree.
Usage: pin_ids.py <project dir> <output res dir> [further res dirs (aar overlays)...]"""
import os, re, shutil, sys
from xml.etree import ElementTree

base, out, overlays = sys.argv[1], sys.argv[2], sys.argv[3:]
src = os.path.join(base, 'src/main/res')
shutil.rmtree(out, ignore_errors=True)
shutil.copytree(src, out)

ids = {}  # (type, name) -> id
cls = None
for line in open(os.path.join(base, 'src/main/java/com/zenvizo/R.java'), encoding='utf-8'):
    m = re.search(r'static final class (\w+)', line)
    if m:
        cls = m.group(1)
        continue
    m = re.search(r'static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
    if m and cls != 'styleable':
        ids[(cls, m.group(1))] = int(m.group(2), 0)

VALUE_TYPES = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'attr': 'attr',
               'array': 'array', 'string-array': 'array', 'integer-array': 'array', 'bool': 'bool',
               'integer': 'integer', 'plurals': 'plurals', 'drawable': 'drawable'}
defined = set()
for res in [out] + overlays:
    if not os.path.isdir(res):
        continue
    for folder in os.listdir(res):
        rtype = folder.split('-')[0]
        for f in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, f)
            if rtype != 'values':
                defined.add((rtype, f.split('.')[0]))
                if f.endswith('.xml'):
                    for m in re.finditer(r'@\+id/(\w+)', open(path, encoding='utf-8').read()):
                        defined.add(('id', m.group(1)))
                continue
            if f == 'public.xml':
                continue
            for el in ElementTree.parse(path).getroot().iter():
                name = el.get('name')
                if not name:
                    continue
                tag = el.tag if el.tag != 'item' else el.get('type')
                if tag in VALUE_TYPES:
                    defined.add((VALUE_TYPES[tag], name))
                elif tag == 'id':
                    defined.add(('id', name))

lines = []
for (rtype, name) in sorted(defined):
    rid = ids.get((rtype, name.replace('.', '_')))
    if rid is None:
        continue
    if rtype == 'id':
        lines.append('    <item type="id" name="%s"/>' % name)
    lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (rtype, name, rid))
os.makedirs(os.path.join(out, 'values'), exist_ok=True)
with open(os.path.join(out, 'values', 'public.xml'), 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(lines))
