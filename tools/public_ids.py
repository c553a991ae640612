#!/usr/bin/env python3
"""Pins the resources under res/ to the ids that the first commit's R.java gives them.

Writes <out>/values/public.xml (a <public> line for each resource that res/ defines and R.java names) and
<out>/values/ids.xml (every R.id, so that aapt can pin them). Usage: public_ids.py R.java res-dir out-dir
"""
import os, re, sys
import xml.etree.ElementTree as ET

r_java, res_dir, out_dir = sys.argv[1:4]

ids = {}
kind = None
for line in open(r_java, encoding="utf-8"):
    m = re.search(r"class (\w+) \{", line)
    if m:
        kind = m.group(1)
    m = re.search(r"int (\w+)\s*=\s*(0x7f[0-9a-fA-F]{6})", line)
    if m and kind != "styleable":
        ids[(kind, m.group(1))] = m.group(2)

VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "integer": "integer",
              "attr": "attr", "string-array": "array", "integer-array": "array", "array": "array", "bool": "bool"}
defined = set()
for folder in sorted(os.listdir(res_dir)):
    base = folder.split("-")[0]
    for name in sorted(os.listdir(os.path.join(res_dir, folder))):
        if base != "values":
            defined.add((base, name.split(".")[0]))
            continue
        for el in ET.parse(os.path.join(res_dir, folder, name)).getroot().iter():
            tag = el.get("type") if el.tag == "item" else VALUE_TAGS.get(el.tag)
            if tag and el.get("name"):
                defined.add((tag, el.get("name")))

os.makedirs(os.path.join(out_dir, "values"), exist_ok=True)
with open(os.path.join(out_dir, "values", "ids.xml"), "w", encoding="utf-8") as f:
    f.write("<resources>\n")
    for kind, name in sorted(ids):
        if kind == "id":
            f.write(f'  <item type="id" name="{name}"/>\n')
    f.write("</resources>\n")
    defined.update(k for k in ids if k[0] == "id")
with open(os.path.join(out_dir, "values", "public.xml"), "w", encoding="utf-8") as f:
    f.write("<resources>\n")
    for key in sorted(defined & ids.keys(), key=lambda k: ids[k]):
        f.write(f'  <public type="{key[0]}" name="{key[1]}" id="{ids[key]}"/>\n')
    f.write("</resources>\n")
