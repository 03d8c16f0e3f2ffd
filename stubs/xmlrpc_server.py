#!/usr/bin/env python3
"""Stand-in for the app's backend: the Odoo-style XML-RPC service at Globals.baseUrl.

It serves the two endpoints the app talks to, /xmlrpc/2/common (authenticate) and
/xmlrpc/2/object (execute_kw), on 127.0.0.1 only. Records are kept per model in memory,
loaded at start from a JSON data file (server_data.json beside this file by default), and
every answer is computed from them: the generic search/read/search_read/create/write and the
custom methods the app calls. What the app sends is stored, so a later read, search or custom
getter returns it. A test reads the stored records back with a normal execute_kw search_read.

Transport follows the app's client: no nil at any depth (None becomes False), booleans as
1/0, integers within 32 bits, integer fault codes, business-rule rejections as
"ValidationError: (u'...', None)" faults, wrong password -> authenticate returns False.

Usage: python3 xmlrpc_server.py [--port N] [--data FILE] [--ignore-stdin]
Prints "PORT <n>" on stdout once listening (port 0 or no --port = a free port). Stops on
SIGTERM/SIGINT, and when its stdin closes (unless --ignore-stdin).
"""

import argparse
import calendar
import copy
import datetime
import json
import os
import random
import re
import signal
import sys
import threading
from socketserver import ThreadingMixIn
from xmlrpc.client import Fault
from xmlrpc.server import (MultiPathXMLRPCServer, SimpleXMLRPCDispatcher,
                           SimpleXMLRPCRequestHandler)

INT_MAX = 2 ** 31 - 1
INT_MIN = -2 ** 31

MONTH_NAMES = ["ENERO", "FEBRERO", "MARZO", "ABRIL", "MAYO", "JUNIO", "JULIO", "AGOSTO",
               "SETIEMBRE", "OCTUBRE", "NOVIEMBRE", "DICIEMBRE"]

# Labels of a child visit's stage (actividades.registro "ficha"), as the app's visit form names them;
# the verification sample sends the label, which the app shows as the visit's etapa.
FICHA_NINO = {1: "Visita Domiciliaria (1 a 5 Meses)", 2: "Visita Domiciliaria (6 a 12 Meses)",
              3: "Referencia, Riesgo (menores a 12 meses)", 4: "No encontrado", 5: "Rechazado"}

# ---------------------------------------------------------------------------------------------
# Relational fields of the models (anything not listed is a plain value).
#   ("m2o", comodel)            stored as an int id, read as [id, "display name"]
#   ("m2m", comodel)            stored as a list of ids
#   ("o2m", comodel, inverse)   computed from the comodel records whose inverse points here
#   ("int",)                    plain integer (numeric text is turned into an int on write)
# ---------------------------------------------------------------------------------------------
M2O, M2M, O2M, INT = "m2o", "m2m", "o2m", "int"

MONITORING_HEADERS = ["actividades.monitoreo", "actividades.monitoreo.special",
                      "actividades.monitoreo.madre", "actividades.monitoreo.photography",
                      "actividades.monitoreo.madres.photography"]
LINE_MODELS = [m + ".line" for m in MONITORING_HEADERS]
SETTINGS_MONITOREO = ["actividades.settings.monitoreo", "actividades.settings.monitoreo.photography",
                      "actividades.settings.monitoreo.madres",
                      "actividades.settings.monitoreo.madres.photography"]

SCHEMA = {
    "res.users": {"partner_id": (M2O, "res.partner"), "groups_id": (M2M, "res.groups"),
                  "country_id": (M2O, "res.country")},
    "res.groups": {"category_id": (M2O, "ir.module.category")},
    "res.country.state": {"country_id": (M2O, "res.country"), "state_id": (M2O, "res.country.state"),
                          "province_id": (M2O, "res.country.state")},
    "res.users.token": {"user_id": (M2O, "res.users")},
    "renaes.eess": {"district_id": (M2O, "res.country.state")},
    "actividades.actor": {"user_id": (M2O, "res.users"), "establecimiento_id": (M2O, "renaes.eess"),
                          "tipo_id": (M2O, "actividades.tipo.actor"),
                          "comiteial_id": (M2O, "actividades.comiteial")},
    "actividades.comiteial": {"eess_ids": (M2M, "renaes.eess")},
    "actividades.miembrocomite": {"user_id": (M2O, "res.users"), "country_id": (M2O, "res.country"),
                                  "departamento_id": (M2O, "res.country.state"),
                                  "provincia_id": (M2O, "res.country.state"),
                                  "district_id": (M2O, "res.country.state"),
                                  "groups_id": (M2M, "res.groups")},
    "actividades.centropoblado": {"distrito_id": (M2O, "res.country.state")},
    "actividades.motivo": {"parent_id": (M2O, "actividades.motivo")},
    "actividades.motivo.verificacion": {"parent_id": (M2O, "actividades.motivo.verificacion")},
    "actividades.tipo.ficha": {"rango_edad": (M2M, "actividades.rango.edad")},
    "questionary": {"options_ids": (M2M, "questionary.option"), "groups_ids": (M2M, "questionary.group"),
                    "relations_ids": (O2M, "questionary.relation", "questionary_id")},
    "questionary.relation": {"questionary_id": (M2O, "questionary"), "option_id": (M2O, "questionary.option"),
                             "questionary_ids": (M2M, "questionary")},
    "questionary.alert.option": {"group_id": (M2O, "questionary.group"), "questionary_id": (M2O, "questionary"),
                                 "option_id": (M2O, "questionary.option"),
                                 "messages_ids": (M2M, "questionary.message.alert.option")},
    "survey.survey": {"group_ids": (M2M, "res.groups"),
                      "page_ids": (O2M, "survey.page", "survey_id"),
                      "question_ids": (O2M, "survey.question", "survey_id")},
    "survey.page": {"survey_id": (M2O, "survey.survey")},
    "survey.question": {"survey_id": (M2O, "survey.survey"), "page_id": (M2O, "survey.page"),
                        "labels_ids": (O2M, "survey.label", "question_id"),
                        "labels_ids_2": (O2M, "survey.label", "question_id_2"),
                        "triggering_question_id": (M2O, "survey.question"),
                        "triggering_answer_id": (M2O, "survey.label")},
    "survey.label": {"question_id": (M2O, "survey.question"), "question_id_2": (M2O, "survey.question")},
    "survey.user_input": {"survey_id": (M2O, "survey.survey"), "partner_id": (M2O, "res.partner"),
                          "res_id": (INT,),
                          "user_input_line_ids": (O2M, "survey.user_input_line", "user_input_id")},
    "survey.user_input_line": {"user_input_id": (M2O, "survey.user_input"),
                               "question_id": (M2O, "survey.question"),
                               "survey_id": (M2O, "survey.survey"),
                               "value_suggested": (M2O, "survey.label"),
                               "value_suggested_row": (M2O, "survey.label")},
    "actividades.padron.nominal": {"paciente_id": (M2O, "paciente"), "actor_id": (M2O, "actividades.actor"),
                                   "parent_id": (M2O, "actividades.importacion.padron.nominal"),
                                   "centropoblado_id": (M2O, "actividades.centropoblado"),
                                   "eess_id": (M2O, "renaes.eess"),
                                   "district_id": (M2O, "res.country.state"),
                                   "eess_id_by_actor_id_sectorizacion": (M2O, "renaes.eess"),
                                   "registro_ids": (O2M, "actividades.registro", "padron_id")},
    "paciente": {"country_id": (M2O, "res.country"), "state_id": (M2O, "res.country.state"),
                 "province_id": (M2O, "res.country.state"), "district_id": (M2O, "res.country.state"),
                 "zona_id": (M2O, "actividades.zona"), "manzana_id": (M2O, "actividades.manzana"),
                 "sectorial_id": (M2O, "actividades.sectorial"),
                 "ccpp_id": (M2O, "actividades.centropoblado")},
    "actividades.registro": {"padron_id": (M2O, "actividades.padron.nominal"),
                             "actor_id": (M2O, "actividades.actor"), "eess_id": (M2O, "renaes.eess"),
                             "paciente_id": (M2O, "paciente"),
                             "tipo_registro": (M2O, "actividades.tipo.registro.visita"),
                             "tipo_motivo": (M2O, "actividades.motivo"),
                             "motivo_ids": (M2M, "actividades.motivo"),
                             "state_motivo": (M2O, "res.country.state"),
                             "province_motivo": (M2O, "res.country.state"),
                             "district_motivo": (M2O, "res.country.state"),
                             "user_id_load_ficha": (M2O, "res.users")},
    "actividades.padron.madre": {"paciente_id": (M2O, "paciente"), "actor_id": (M2O, "actividades.actor"),
                                 "eess_id": (M2O, "renaes.eess"),
                                 "parent_id": (M2O, "actividades.importacion.padron.madres"),
                                 "rango_edad": (M2O, "actividades.rango.edad"),
                                 "centropoblado_id": (M2O, "actividades.centropoblado"),
                                 "registro_ids": (O2M, "actividades.madre.registros", "padron_madre_id")},
    "actividades.madre.registros": {"padron_madre_id": (M2O, "actividades.padron.madre"),
                                    "actor_id": (M2O, "actividades.actor"), "eess_id": (M2O, "renaes.eess"),
                                    "paciente_id": (M2O, "paciente"),
                                    "ficha_id": (M2O, "actividades.tipo.ficha"),
                                    "tipo_registro": (M2O, "actividades.rango.edad"),
                                    "user_id_load_evidencia": (M2O, "res.users")},
    "actividades.padron.nominal.nne": {"paciente_id": (M2O, "paciente"), "user_id": (M2O, "res.users"),
                                       "period_ubicate": (M2O, "actividades.importacion.padron.nominal"),
                                       "district_id": (M2O, "res.country.state"),
                                       "ccpp_id": (M2O, "actividades.centropoblado"),
                                       "registro_ids": (O2M, "actividades.registro.ubicar", "nne_id")},
    "actividades.registro.ubicar": {"nne_id": (M2O, "actividades.padron.nominal.nne"),
                                    "tipo_registro": (M2O, "actividades.tipo.registro.visita"),
                                    "tipo_motivo": (M2O, "actividades.motivo"),
                                    "user_id": (M2O, "res.users")},
    "asistencia.tecnica.settings": {"period_id": (M2O, "actividades.importacion.padron.nominal"),
                                    "bloque_id": (M2O, "asistencia.tecnica.bloque"),
                                    "semana_ids": (O2M, "asistencia.tecnica.semana", "settings_id")},
    "asistencia.tecnica.semana": {"settings_id": (M2O, "asistencia.tecnica.settings")},
    "asistencia.tecnica.registro": {"gestor_user_id": (M2O, "res.users"),
                                    "semana_id": (M2O, "asistencia.tecnica.semana"),
                                    "district_id": (M2O, "res.country.state"),
                                    "work_id": (M2O, "tema.trabajo"),
                                    "user_id_load_ficha": (M2O, "res.users")},
}
for _m in SETTINGS_MONITOREO:
    SCHEMA[_m] = {"year": (M2O, "actividades.year")}
for _m in MONITORING_HEADERS:
    SCHEMA[_m] = {"user_id": (M2O, "res.users"), "monitory_ids": (O2M, _m + ".line", "monitoreo_id")}
    SCHEMA[_m + ".line"] = {"monitoreo_id": (M2O, _m),
                            "padron_n_id": (M2O, "actividades.padron.nominal"),
                            "padron_madre_id": (M2O, "actividades.padron.madre"),
                            "actor_id": (M2O, "actividades.actor"), "eess_id": (M2O, "renaes.eess"),
                            "paciente_id": (M2O, "paciente"), "district_id": (M2O, "res.country.state"),
                            "motivo": (M2O, "actividades.motivo.verificacion"),
                            "user_id_load_verificacion": (M2O, "res.users"),
                            "user_id_close_verificacion": (M2O, "res.users"),
                            "user_id_load_ficha": (M2O, "res.users"),
                            "monitoring_user_id": (M2O, "res.users"),
                            "monitoreo_user_id": (M2O, "res.users")}

# Values a new record of these models gets when create does not give them.
DEFAULTS = {m: {"state": "start", "fecha_monitoreo": False} for m in LINE_MODELS}
DEFAULTS["survey.user_input"] = {"state": "new"}

# Fields never returned by read.
HIDDEN_FIELDS = {"password"}


def validation_error(message):
    """A business-rule rejection in the format the app turns into a plain message."""
    return Fault(1, "ValidationError: (u'%s', None)\n" % message)


def is_numeric(v):
    if isinstance(v, bool):
        return False
    if isinstance(v, (int, float)):
        return True
    if isinstance(v, str):
        return re.fullmatch(r"\s*-?\d+(\.\d+)?\s*", v) is not None
    return False


def to_int(v, default=None):
    if isinstance(v, bool):
        return default
    if isinstance(v, int):
        return v
    if isinstance(v, float):
        return int(v)
    if isinstance(v, str) and is_numeric(v):
        return int(float(v))
    return default


def is_empty(v):
    return v is None or v is False or v == "" or v == []


def text(v):
    """Text of a stored value, "" when unset."""
    if is_empty(v):
        return ""
    return str(v)


def odoo_text(v):
    """Stored text value as Odoo returns it: False when unset."""
    if is_empty(v):
        return False
    return v


def parse_date(value):
    """'YYYY-MM-DD', 'YYYY-MM-DD HH:MM[:SS]' or 'DD/MM/YYYY' -> date, else None."""
    if not isinstance(value, str):
        return None
    value = value.strip()
    for fmt, size in (("%Y-%m-%d", 10), ("%d/%m/%Y", 10)):
        try:
            return datetime.datetime.strptime(value[:size], fmt).date()
        except ValueError:
            pass
    return None


def month_key(v):
    """'2', '02', 2 -> '02' (text compare of months)."""
    n = to_int(v)
    return "%02d" % n if n is not None else text(v)


def period_name(month, year):
    n = to_int(month)
    if n is None or not 1 <= n <= 12:
        return "%s %s" % (text(month), text(year))
    return "%s %s" % (MONTH_NAMES[n - 1], text(year))


def sanitize(value):
    """Make a value safe for the app's client: no None at any depth, str keys, 32-bit ints."""
    if value is None:
        return False
    if isinstance(value, bool):
        return value
    if isinstance(value, int):
        if not INT_MIN <= value <= INT_MAX:
            return str(value)
        return value
    if isinstance(value, float):
        return value
    if isinstance(value, str):
        return value
    if isinstance(value, dict):
        return {str(k): sanitize(v) for k, v in value.items()}
    if isinstance(value, (list, tuple, set)):
        return [sanitize(v) for v in value]
    if isinstance(value, (datetime.date, datetime.datetime)):
        return value.strftime("%Y-%m-%d %H:%M:%S" if isinstance(value, datetime.datetime) else "%Y-%m-%d")
    return str(value)


# ---------------------------------------------------------------------------------------------
# Dates relative to today in the data file: "$today", "$today-60", "$month", "$year", ...
# ---------------------------------------------------------------------------------------------
TOKEN_RE = re.compile(r"^\$([a-z_]+)([+-]\d+)?( \d{2}:\d{2}:\d{2})?$")


def _month_shift(d, months):
    y, m = d.year, d.month + months
    while m < 1:
        m += 12
        y -= 1
    while m > 12:
        m -= 12
        y += 1
    return y, m


def resolve_token(value, today, now):
    m = TOKEN_RE.match(value)
    if not m:
        return value
    name, off, clock = m.group(1), int(m.group(2) or 0), m.group(3) or ""
    py, pm = _month_shift(today, -1)
    ny, nm = _month_shift(today, 1)
    last = calendar.monthrange(today.year, today.month)[1]
    plast = calendar.monthrange(py, pm)[1]
    fmt = "%Y-%m-%d"
    dates = {
        "today": today,
        "month_start": today.replace(day=1),
        "month_end": today.replace(day=last),
        "prev_month_start": datetime.date(py, pm, 1),
        "prev_month_end": datetime.date(py, pm, plast),
        "next_month_start": datetime.date(ny, nm, 1),
    }
    if name in dates:
        return (dates[name] + datetime.timedelta(days=off)).strftime(fmt) + clock
    if name == "now":
        return (now + datetime.timedelta(minutes=off)).strftime("%Y-%m-%d %H:%M:%S")
    ints = {
        "year": today.year, "prev_year": py, "next_year": ny,
        "month_num": today.month, "prev_month_num": pm, "next_month_num": nm,
        "day": today.day, "month_last_day": last, "prev_month_last_day": plast,
    }
    if name in ints:
        return ints[name] + off
    texts = {
        "month": "%02d" % today.month, "prev_month": "%02d" % pm, "next_month": "%02d" % nm,
        "month_name": MONTH_NAMES[today.month - 1], "prev_month_name": MONTH_NAMES[pm - 1],
        "next_month_name": MONTH_NAMES[nm - 1],
        "year_text": str(today.year), "prev_year_text": str(py),
    }
    if name in texts:
        return texts[name]
    return value


def resolve_tokens(value, today, now):
    if isinstance(value, str):
        return resolve_token(value, today, now)
    if isinstance(value, list):
        return [resolve_tokens(v, today, now) for v in value]
    if isinstance(value, dict):
        return {k: resolve_tokens(v, today, now) for k, v in value.items()}
    return value


# ---------------------------------------------------------------------------------------------
# The record store
# ---------------------------------------------------------------------------------------------
class Store:
    def __init__(self, data):
        today = datetime.date.today()
        now = datetime.datetime.utcnow().replace(microsecond=0)
        self.lock = threading.RLock()
        self.models = {}
        self.logins = data.get("_logins", {})
        records = resolve_tokens(data.get("records", {}), today, now)
        max_id = 0
        for model, rows in records.items():
            table = self.models.setdefault(model, {})
            for row in rows:
                rec = dict(row)
                rid = to_int(rec.get("id"))
                if rid is None:
                    raise ValueError("record without numeric id in %s: %r" % (model, row))
                rec["id"] = rid
                for fname, ftype in SCHEMA.get(model, {}).items():
                    if fname in rec:
                        rec[fname] = self._coerce(ftype, rec[fname])
                table[rid] = rec
                max_id = max(max_id, rid)
        self.next_id = max_id + 1

    # -- basic access -------------------------------------------------------------------------
    def table(self, model):
        return self.models.setdefault(model, {})

    def get(self, model, rid):
        rid = to_int(rid)
        if rid is None:
            return None
        return self.table(model).get(rid)

    def new_id(self):
        rid = self.next_id
        self.next_id += 1
        return rid

    def field_def(self, model, fname):
        return SCHEMA.get(model, {}).get(fname)

    @staticmethod
    def _coerce(fdef, value):
        kind = fdef[0]
        if kind == M2O:
            if isinstance(value, (list, tuple)):
                value = value[0] if value else False
            if is_empty(value):
                return False
            n = to_int(value)
            return n if n is not None else value
        if kind == M2M:
            if is_empty(value):
                return []
            if isinstance(value, str):
                return [to_int(x) for x in value.split(",") if to_int(x) is not None]
            if not isinstance(value, (list, tuple)):
                value = [value]
            return [to_int(x) if to_int(x) is not None else x for x in value]
        if kind == INT:
            n = to_int(value)
            return n if n is not None else (False if is_empty(value) else value)
        return value

    # -- display names ------------------------------------------------------------------------
    def display_name(self, model, rid):
        rec = self.get(model, rid)
        if rec is None:
            return str(rid)
        if model == "actividades.actor":
            return ("%s %s" % (text(rec.get("nombres")), text(rec.get("apellidos")))).strip()
        if model in ("actividades.padron.nominal", "actividades.padron.madre",
                     "actividades.padron.nominal.nne"):
            return self.display_name("paciente", rec.get("paciente_id"))
        if model in ("actividades.importacion.padron.nominal", "actividades.importacion.padron.madres"):
            return text(rec.get("nombre_periodo")) or period_name(rec.get("month"), rec.get("year"))
        for key in ("name", "nombre", "value", "title", "question", "code"):
            if not is_empty(rec.get(key)):
                return str(rec[key])
        return "%s,%s" % (model, rid)

    # -- values -------------------------------------------------------------------------------
    def raw_value(self, model, rec, fname):
        """Stored value of a field (relational ids raw), computed ones included."""
        if fname == "id":
            return rec["id"]
        fdef = self.field_def(model, fname)
        if fdef and fdef[0] == O2M and fname not in rec:
            comodel, inverse = fdef[1], fdef[2]
            return sorted(r["id"] for r in self.table(comodel).values() if r.get(inverse) == rec["id"])
        if fname in rec:
            v = rec[fname]
            return False if v is None else v
        comp = COMPUTED.get(model, {}).get(fname)
        if comp is not None:
            return comp(self, rec)
        if fname == "active":
            return True
        if fdef and fdef[0] == M2M:
            return []
        return False

    def render(self, model, rec, fname):
        v = self.raw_value(model, rec, fname)
        fdef = self.field_def(model, fname)
        if fdef and fdef[0] == M2O:
            if is_empty(v):
                return False
            return [v, self.display_name(fdef[1], v)]
        if fdef and fdef[0] in (M2M, O2M):
            return list(v) if isinstance(v, (list, tuple)) else []
        return v

    def all_fields(self, model, rec):
        names = [k for k in rec.keys() if k not in HIDDEN_FIELDS]
        for f in COMPUTED.get(model, {}):
            if f not in names:
                names.append(f)
        for f, fdef in SCHEMA.get(model, {}).items():
            if fdef[0] == O2M and f not in names:
                names.append(f)
        if "id" in names:
            names.remove("id")
        return ["id"] + names

    def read_rec(self, model, rec, fields):
        if not fields:
            fields = self.all_fields(model, rec)
        out = {"id": rec["id"]}
        for f in fields:
            if f in HIDDEN_FIELDS:
                continue
            out[f] = self.render(model, rec, f)
        return out

    # -- domains ------------------------------------------------------------------------------
    def path_value(self, model, rec, path):
        parts = path.split(".")
        for p in parts[:-1]:
            fdef = self.field_def(model, p)
            v = self.raw_value(model, rec, p)
            if fdef and fdef[0] == M2O and not is_empty(v):
                model = fdef[1]
                rec = self.get(model, v)
                if rec is None:
                    return model, None, False
            else:
                return model, None, False
        return model, self.field_def(model, parts[-1]), self.raw_value(model, rec, parts[-1])

    @staticmethod
    def _eq(a, b):
        if b is False or b is None:
            return is_empty(a)
        if b is True:
            return a is True
        if is_empty(a):
            return False
        if a is True:
            return b is True
        if is_numeric(a) and is_numeric(b):
            return float(a) == float(b)
        return str(a) == str(b)

    @staticmethod
    def _cmp(a, b, op):
        if is_empty(a) or b is None or isinstance(b, bool):
            return False
        if is_numeric(a) and is_numeric(b):
            a, b = float(a), float(b)
        else:
            a, b = str(a), str(b)
        return {"<": a < b, ">": a > b, "<=": a <= b, ">=": a >= b}[op]

    @staticmethod
    def _like(a, b, op):
        if is_empty(a):
            return False
        a, b = str(a), str(b)
        if op.startswith("="):
            pattern = "".join(".*" if c == "%" else "." if c == "_" else re.escape(c) for c in b)
            flags = re.IGNORECASE if "ilike" in op else 0
            return re.fullmatch(pattern, a, flags) is not None
        if "ilike" in op:
            return b.lower() in a.lower()
        return b in a

    def match_leaf(self, model, rec, leaf):
        if not isinstance(leaf, (list, tuple)) or len(leaf) != 3:
            raise Fault(1, "Invalid leaf %r" % (leaf,))
        path, op, target = leaf
        op = str(op).lower()
        vmodel, fdef, value = self.path_value(model, rec, str(path))
        if fdef and fdef[0] in (M2M, O2M):
            values = value if isinstance(value, (list, tuple)) else []
            if op in ("=", "in", "!=", "not in"):
                targets = target if isinstance(target, (list, tuple)) else [target]
                if targets == [False] or targets == [None]:
                    hit = not values
                else:
                    hit = any(self._eq(v, t) for v in values for t in targets)
                return hit if op in ("=", "in") else not hit
            names = [self.display_name(fdef[1], v) for v in values]
            hit = any(self._like(n, target, op.replace("not ", "")) for n in names)
            return not hit if op.startswith("not") else hit
        if fdef and fdef[0] == M2O and isinstance(target, str) and not is_numeric(target) and target:
            # comparing a many2one with a name, as Odoo's name_search does
            value = self.display_name(fdef[1], value) if not is_empty(value) else False
            if op == "=":
                op = "=ilike"
            elif op == "!=":
                return not self._like(value, target, "=ilike")
        if op in ("=", "=="):
            return self._eq(value, target)
        if op in ("!=", "<>"):
            return not self._eq(value, target)
        if op in ("<", ">", "<=", ">="):
            return self._cmp(value, target, op)
        if op in ("in", "not in"):
            targets = target if isinstance(target, (list, tuple)) else [target]
            hit = any(self._eq(value, t) for t in targets)
            return hit if op == "in" else not hit
        if op in ("like", "ilike", "=like", "=ilike"):
            return self._like(value, target, op)
        if op in ("not like", "not ilike"):
            return not self._like(value, target, op[4:])
        raise Fault(1, "Invalid operator %r" % op)

    def match(self, model, rec, domain):
        if not domain:
            return True
        stack = []
        for item in reversed(list(domain)):
            if item == "&":
                a, b = stack.pop(), stack.pop()
                stack.append(a and b)
            elif item == "|":
                a, b = stack.pop(), stack.pop()
                stack.append(a or b)
            elif item == "!":
                stack.append(not stack.pop())
            else:
                stack.append(self.match_leaf(model, rec, item))
        return all(stack)

    def search(self, model, domain, offset=0, limit=None, order=None):
        recs = [r for r in self.table(model).values() if self.match(model, r, domain or [])]
        recs.sort(key=lambda r: r["id"])
        if order:
            for part in reversed([p.strip() for p in str(order).split(",") if p.strip()]):
                bits = part.split()
                fname, desc = bits[0], len(bits) > 1 and bits[1].lower() == "desc"

                def key(r, f=fname):
                    v = self.raw_value(model, r, f)
                    if isinstance(v, list):
                        v = v[0] if v else 0
                    return (0, float(v)) if is_numeric(v) else (1, text(v))
                recs.sort(key=key, reverse=desc)
        offset = to_int(offset, 0) or 0
        recs = recs[offset:]
        limit = to_int(limit)
        if limit:
            recs = recs[:limit]
        return recs

    # -- writing ------------------------------------------------------------------------------
    def _apply_x2many(self, model, rec, fname, fdef, value):
        kind, comodel = fdef[0], fdef[1]
        inverse = fdef[2] if kind == O2M else None
        if kind == O2M:
            current = self.raw_value(model, rec, fname)
        else:
            current = list(rec.get(fname) or [])
        if is_empty(value):
            value = []
        if not isinstance(value, (list, tuple)):
            value = [value]
        if value and all(not isinstance(v, (list, tuple)) for v in value):
            value = [[6, 0, value]]
        for cmd in value:
            if not isinstance(cmd, (list, tuple)) or not cmd:
                continue
            code = to_int(cmd[0])
            if code == 0:
                vals = dict(cmd[2]) if len(cmd) > 2 and isinstance(cmd[2], dict) else {}
                if inverse:
                    vals[inverse] = rec["id"]
                new = self.create(comodel, vals)
                if not inverse:
                    current.append(new)
            elif code == 1:
                self.write(comodel, [cmd[1]], cmd[2] if len(cmd) > 2 else {})
            elif code in (2, 3):
                cid = to_int(cmd[1])
                if inverse:
                    child = self.get(comodel, cid)
                    if child is not None:
                        if code == 2:
                            del self.table(comodel)[cid]
                        else:
                            child[inverse] = False
                elif cid in current:
                    current.remove(cid)
            elif code == 4:
                cid = to_int(cmd[1])
                if inverse:
                    child = self.get(comodel, cid)
                    if child is not None:
                        child[inverse] = rec["id"]
                elif cid not in current:
                    current.append(cid)
            elif code == 5:
                if inverse:
                    for cid in self.raw_value(model, rec, fname):
                        self.table(comodel)[cid][inverse] = False
                current = []
            elif code == 6:
                ids = [to_int(x) for x in (cmd[2] if len(cmd) > 2 else []) if to_int(x) is not None]
                if inverse:
                    for cid in self.raw_value(model, rec, fname):
                        if cid not in ids:
                            self.table(comodel)[cid][inverse] = False
                    for cid in ids:
                        child = self.get(comodel, cid)
                        if child is not None:
                            child[inverse] = rec["id"]
                current = ids
        if not inverse:
            rec[fname] = current

    def _set_values(self, model, rec, vals):
        later = []
        for fname, value in vals.items():
            if fname == "id":
                continue
            fdef = self.field_def(model, fname)
            if fdef and fdef[0] in (M2M, O2M) and isinstance(value, (list, tuple)) and value \
                    and isinstance(value[0], (list, tuple)):
                later.append((fname, fdef, value))
            elif fdef and fdef[0] == O2M:
                later.append((fname, fdef, value))
            elif fdef:
                rec[fname] = self._coerce(fdef, value)
            else:
                rec[fname] = False if value is None else value
        for fname, fdef, value in later:
            self._apply_x2many(model, rec, fname, fdef, value)

    def create(self, model, vals):
        if not isinstance(vals, dict):
            raise Fault(1, "create expects a struct of values")
        rid = self.new_id()
        rec = {"id": rid}
        rec.update(copy.deepcopy(DEFAULTS.get(model, {})))
        self.table(model)[rid] = rec
        self._set_values(model, rec, vals)
        return rid

    def write(self, model, ids, vals):
        if not isinstance(vals, dict):
            raise Fault(1, "write expects a struct of values")
        for rid in ids:
            rec = self.get(model, rid)
            if rec is None:
                raise Fault(2, "MissingError: Record does not exist or has been deleted. (%s, %s)" % (model, rid))
            self._set_values(model, rec, vals)
        return True


# ---------------------------------------------------------------------------------------------
# Computed fields
# ---------------------------------------------------------------------------------------------
def _padron_registros(store, rec):
    return [r for r in store.table("actividades.registro").values() if r.get("padron_id") == rec["id"]]


def _tipo_code(store, tipo_id):
    t = store.get("actividades.tipo.registro.visita", tipo_id)
    return text(t.get("code")) if t else ""


def _count_slots(store, rec, codes, valid_only):
    total = 0
    for reg in _padron_registros(store, rec):
        if _tipo_code(store, reg.get("tipo_registro")) not in codes:
            continue
        for n in (1, 2, 3):
            if is_empty(reg.get("fecha_visita_%d" % n)):
                continue
            if valid_only and text(reg.get("estado_visita_%d" % n)) not in ("Registrado", "Validado"):
                continue
            total += 1
    return total


def _counter(codes, valid_only):
    return lambda store, rec: _count_slots(store, rec, codes, valid_only)


def _period_actual(store, rec):
    parent = store.get("actividades.importacion.padron.nominal", rec.get("parent_id"))
    return bool(parent and parent.get("periodo_actual") is True)


def _padron_district(store, rec):
    pac = store.get("paciente", rec.get("paciente_id"))
    return pac.get("district_id", False) if pac else False


def _actor_eess(store, rec):
    actor = store.get("actividades.actor", rec.get("actor_id"))
    return actor.get("establecimiento_id", False) if actor else False


def _padron_periodo_carga(store, rec):
    parent = store.get("actividades.importacion.padron.nominal", rec.get("parent_id"))
    return store.display_name("actividades.importacion.padron.nominal", parent["id"]) if parent else False


def _period_label(store, rec):
    return period_name(rec.get("month"), rec.get("year"))


COMPUTED = {
    "actividades.padron.nominal": {
        "periodo_actual": _period_actual,
        "total_vd_movil": _counter(("01",), False),
        "total_vd_web": _counter(("02",), False),
        "total_st_movil": _counter(("03",), False),
        "total_st_web": _counter(("04",), False),
        "total_valid_vd_movil": _counter(("01",), True),
        "total_valid_vd_web": _counter(("02",), True),
        "total_valid_st_movil": _counter(("03",), True),
        "total_valid_st_web": _counter(("04",), True),
        "total_presenciales": _counter(("01", "02"), False),
        "total_llamadas": _counter(("03", "04"), False),
        "district_id": _padron_district,
        "eess_id_by_actor_id_sectorizacion": _actor_eess,
        "periodo_carga": _padron_periodo_carga,
    },
    "actividades.importacion.padron.nominal": {"nombre_periodo": _period_label,
                                               "periodo_carga": _period_label},
    "actividades.importacion.padron.madres": {"nombre_periodo": _period_label,
                                              "periodo_carga": _period_label},
}


# ---------------------------------------------------------------------------------------------
# Argument helpers
# ---------------------------------------------------------------------------------------------
def ids_of(value):
    """Ids given as a list, a scalar or text -> list of ints."""
    if isinstance(value, (list, tuple)):
        out = []
        for v in value:
            out.extend(ids_of(v))
        return out
    n = to_int(value)
    return [n] if n is not None else []


def first_id(value):
    ids = ids_of(value)
    return ids[0] if ids else None


def arg(args, i, default=None):
    return args[i] if len(args) > i else default


# ---------------------------------------------------------------------------------------------
# The service
# ---------------------------------------------------------------------------------------------
class Service:
    def __init__(self, store):
        self.store = store
        self.custom = {
            ("actividades.actor", "comprobar_tramo_sesiones_capacitacion"): self.comprobar_tramo,
            ("res.users", "get_token_reset_password"): self.get_token_reset_password,
            ("res.users", "get_check_users_date"): self.get_check_users_date,
            ("actividades.importacion.padron.nominal", "get_period_current"):
                lambda uid, a, k: self.period_struct("actividades.importacion.padron.nominal", True),
            ("actividades.importacion.padron.nominal", "get_last_period_close"):
                lambda uid, a, k: self.period_struct("actividades.importacion.padron.nominal", False),
            ("actividades.importacion.padron.madres", "get_period_current"):
                lambda uid, a, k: self.period_struct("actividades.importacion.padron.madres", True),
            ("actividades.padron.madre", "get_all_patients_for_actor"): self.get_all_patients_for_actor,
            ("actividades.padron.madre", "save_registro_id"): self.save_mother_visit,
            ("actividades.padron.nominal", "get_registro_ids"): self.get_padron_registro_ids,
            ("actividades.padron.nominal", "save_registro_id"): self.save_child_record,
            ("actividades.padron.nominal.nne", "get_paciente_num_doc"): self.get_paciente_num_doc,
            ("actividades.padron.nominal.nne", "write_padron_nne"): self.write_padron_nne,
            ("actividades.monitoreo.line", "main_close_monitoreo_line"): self.main_close_monitoreo_line,
            ("asistencia.tecnica.settings", "get_configurations"): self.get_configurations,
            ("asistencia.tecnica.registro", "get_registro_ids"): self.get_assistances,
            ("asistencia.tecnica.registro", "save_registro_id"): self.save_assistance,
        }
        for header in MONITORING_HEADERS:
            self.custom[(header, "get_data_monitoreo")] = (
                lambda uid, a, k, h=header: self.get_data_monitoreo(h, uid, a))

    # -- common endpoint ----------------------------------------------------------------------
    def authenticate(self, db, login, password, user_agent_env=None):
        with self.store.lock:
            for rec in self.store.table("res.users").values():
                if rec.get("active", True) is False:
                    continue
                if text(rec.get("login")) == text(login) and text(password) != "" \
                        and text(rec.get("password")) == text(password):
                    return rec["id"]
            return False

    # -- object endpoint ----------------------------------------------------------------------
    def execute_kw(self, db, uid, password, model, method, args=None, kwargs=None):
        args = list(args) if isinstance(args, (list, tuple)) else ([] if args is None else [args])
        kwargs = kwargs if isinstance(kwargs, dict) else {}
        with self.store.lock:
            user = self.store.get("res.users", uid)
            if user is None or user.get("active", True) is False or text(user.get("password")) != text(password):
                raise Fault(3, "Access Denied")
            uid = user["id"]
            handler = self.custom.get((model, method))
            if handler is not None:
                return sanitize(handler(uid, args, kwargs))
            generic = {"search": self.m_search, "read": self.m_read, "search_read": self.m_search_read,
                       "create": self.m_create, "write": self.m_write}.get(method)
            if generic is None:
                raise Fault(1, "AttributeError: type object '%s' has no attribute '%s'" % (model, method))
            return sanitize(generic(model, args, kwargs))

    # -- generic methods ----------------------------------------------------------------------
    @staticmethod
    def _domain_args(args, kwargs):
        domain = arg(args, 0, kwargs.get("domain", [])) or []
        offset, limit, order = kwargs.get("offset", 0), kwargs.get("limit"), kwargs.get("order")
        rest = args[1:]
        if rest and isinstance(rest[0], (list, tuple)):
            # search([], [domain]): the app sends the domain as the second array
            domain = list(domain) + list(rest[0])
            rest = rest[1:]
        if rest:
            offset = rest[0]
        if len(rest) > 1:
            limit = rest[1]
        if len(rest) > 2:
            order = rest[2]
        return domain, offset, limit, order

    def m_search(self, model, args, kwargs):
        domain, offset, limit, order = self._domain_args(args, kwargs)
        recs = self.store.search(model, domain, offset, limit, order)
        if kwargs.get("count"):
            return len(recs)
        return [r["id"] for r in recs]

    def m_read(self, model, args, kwargs):
        ids = ids_of(arg(args, 0, kwargs.get("ids", [])))
        fields = arg(args, 1, kwargs.get("fields")) or []
        out = []
        for rid in ids:
            rec = self._get_line_alias(model, rid)
            if rec is None:
                raise Fault(2, "MissingError: Record does not exist or has been deleted. (%s, %s)" % (model, rid))
            rmodel = self._line_model_of(model, rid)
            out.append(self.store.read_rec(rmodel, rec, fields))
        return out

    def m_search_read(self, model, args, kwargs):
        domain = arg(args, 0, kwargs.get("domain", [])) or []
        fields = arg(args, 1, kwargs.get("fields")) or []
        recs = self.store.search(model, domain, kwargs.get("offset", 0), kwargs.get("limit"),
                                 kwargs.get("order"))
        return [self.store.read_rec(model, r, fields) for r in recs]

    def m_create(self, model, args, kwargs):
        vals = arg(args, 0, kwargs.get("vals", {}))
        if isinstance(vals, (list, tuple)):
            return [self.store.create(model, v) for v in vals]
        return self.store.create(model, vals)

    def m_write(self, model, args, kwargs):
        ids = ids_of(arg(args, 0, []))
        vals = arg(args, 1, kwargs.get("vals", {})) or {}
        if model in ("actividades.padron.nominal", "actividades.padron.madre"):
            # contact data comes back as the text "false" for values downloaded as false
            vals = {k: (False if isinstance(v, str) and v.strip().lower() == "false" else v)
                    for k, v in vals.items()}
        # a third positional argument ("ficha", "verificacion", [False]) is only a hint
        for rid in ids:
            rmodel = self._line_model_of(model, rid)
            self.store.write(rmodel, [rid], vals)
        return True

    # The app writes every monitoring line to actividades.monitoreo.line, whatever the model it
    # came from; line ids are unique across the line models, so the id finds the right one.
    def _line_model_of(self, model, rid):
        if model in LINE_MODELS and self.store.get(model, rid) is None:
            for other in LINE_MODELS:
                if self.store.get(other, rid) is not None:
                    return other
        return model

    def _get_line_alias(self, model, rid):
        return self.store.get(self._line_model_of(model, rid), rid)

    # -- helpers ------------------------------------------------------------------------------
    def actor_of_user(self, uid):
        for rec in sorted(self.store.table("actividades.actor").values(), key=lambda r: r["id"]):
            if rec.get("user_id") == uid:
                return rec
        return None

    def user_district(self, uid):
        for rec in self.store.table("actividades.miembrocomite").values():
            if rec.get("user_id") == uid and not is_empty(rec.get("district_id")):
                return rec["district_id"]
        actor = self.actor_of_user(uid)
        if actor:
            eess = self.store.get("renaes.eess", actor.get("establecimiento_id"))
            if eess and not is_empty(eess.get("district_id")):
                return eess["district_id"]
        return False

    def closing_extra_days(self, month, year):
        extra = 0
        for rec in self.store.table("actividades.setting.closing.padron.nominal").values():
            if month_key(rec.get("month")) == month_key(month) and text(rec.get("year")) == text(year):
                extra = to_int(rec.get("day_additional_opening_record_act_1"), 0) or 0
        return extra

    def check_visit_date(self, value, fecha_min, fecha_max, extra_days, label="la visita"):
        day = parse_date(value)
        if day is None:
            raise validation_error("La fecha de %s no es valida" % label)
        low, high = parse_date(fecha_min), parse_date(fecha_max)
        if low is not None and day < low or high is not None and day > high + datetime.timedelta(days=extra_days):
            raise validation_error(
                "Se ha presentado un error al registrar la visita, verifique que la fecha del registro "
                "este dentro de los %d días permitidos fuera del periodo que esta registrando la visita"
                % extra_days)
        return day

    def rango_by_code_or_id(self, value):
        table = self.store.table("actividades.rango.edad")
        for rec in table.values():
            if text(rec.get("code")) == text(value):
                return rec["id"]
        rid = to_int(value)
        return rid if rid in table else False

    def tipo_registro_by_code_or_id(self, value):
        table = self.store.table("actividades.tipo.registro.visita")
        for rec in table.values():
            if text(rec.get("code")) == text(value):
                return rec["id"]
        rid = to_int(value)
        return rid if rid in table else False

    def name_of(self, model, rid):
        return self.store.display_name(model, rid) if not is_empty(rid) else ""

    # -- login and password recovery ----------------------------------------------------------
    def comprobar_tramo(self, uid, args, kwargs):
        actor = self.store.get("actividades.actor", first_id(arg(args, 0)))
        if actor is None:
            return False
        minimum = 0
        for rec in self.store.table("actividades.setting.capacitacion").values():
            minimum = to_int(rec.get("sesiones_minimas"), 0) or 0
        return (to_int(actor.get("sesiones_capacitacion"), 0) or 0) >= minimum

    def _user_by_login(self, login):
        for rec in self.store.table("res.users").values():
            if text(rec.get("login")) == text(login).strip() and rec.get("active", True) is not False:
                return rec
        return None

    def _user_email(self, user):
        email = text(user.get("email"))
        if not email:
            partner = self.store.get("res.partner", user.get("partner_id"))
            email = text(partner.get("email")) if partner else ""
        return email

    def get_token_reset_password(self, uid, args, kwargs):
        user = self._user_by_login(arg(args, 1, ""))
        email = self._user_email(user) if user else ""
        if user is None or "@" not in email:
            return [{"id": 0, "status": False, "email": "", "_token": ""}]
        token = "%06d" % random.randint(0, 999999)
        now = datetime.datetime.utcnow().strftime("%Y-%m-%d %H:%M:%S")
        tid = self.store.create("res.users.token", {"user_id": user["id"], "login": user.get("login"),
                                                    "email": email, "token": token, "date": now})
        return [{"id": tid, "status": True, "email": email, "_token": token}]

    def get_check_users_date(self, uid, args, kwargs):
        login = text(arg(args, 1, ""))
        user = self._user_by_login(login)
        typed = parse_date(text(arg(args, 2, "")))
        if user is None or typed is None:
            return {"status": False}
        stored = parse_date(text(user.get("fecha_nacimiento")))
        if stored is None:
            partner = self.store.get("res.partner", user.get("partner_id"))
            stored = parse_date(text(partner.get("fecha_nacimiento"))) if partner else None
        if stored is None or stored != typed:
            return {"status": False}
        # the account is reset: its password becomes the DNI (login) until the user changes it
        user["password"] = login
        return {"status": True, "uid": user["id"]}

    # -- periods ------------------------------------------------------------------------------
    def period_struct(self, model, current):
        recs = list(self.store.table(model).values())
        if current:
            recs = [r for r in recs if r.get("periodo_actual") is True and text(r.get("estado")) == "periodo"]
            recs.sort(key=lambda r: r["id"])
        else:
            recs = [r for r in recs if text(r.get("estado")) != "periodo" and r.get("periodo_actual") is not True]
            recs.sort(key=lambda r: (to_int(r.get("year"), 0), to_int(r.get("month"), 0), r["id"]))
        if not recs:
            return {}
        rec = recs[-1]
        label = self.store.display_name(model, rec["id"])
        out = {"id": rec["id"], "estado": text(rec.get("estado")) or False,
               "year": to_int(rec.get("year"), 0), "month": month_key(rec.get("month")),
               "nombre_periodo": label, "periodo_carga": text(rec.get("periodo_carga")) or label,
               "periodo_actual": rec.get("periodo_actual") is True}
        for f in ("tiempo_llamada_visitas", "tiempo_llamada_ubicar", "tiempo_llamada_sectorista",
                  "tiempo_llamada_coordinador", "tiempo_llamada_gestor"):
            out[f] = to_int(rec.get(f), 0) or 0
        return out

    # -- actor: children ----------------------------------------------------------------------
    def get_padron_registro_ids(self, uid, args, kwargs):
        padron_id = first_id(arg(args, 0))
        ids = sorted(r["id"] for r in self.store.table("actividades.registro").values()
                     if r.get("padron_id") == padron_id)
        return [ids]

    def save_child_record(self, uid, args, kwargs):
        padron_id = first_id(arg(args, 0))
        padron = self.store.get("actividades.padron.nominal", padron_id)
        if padron is None:
            raise validation_error("No existe el registro del padron nominal %s" % padron_id)
        payload = arg(args, 1, {}) or {}
        vals = payload.get("registro_id", payload) if isinstance(payload, dict) else {}
        if not isinstance(vals, dict):
            raise Fault(1, "save_registro_id expects {'registro_id': {...}}")
        period = self.store.get("actividades.importacion.padron.nominal", padron.get("parent_id")) or {}
        extra = self.closing_extra_days(period.get("month"), period.get("year"))
        rid = to_int(vals.get("id"), -1)
        existing = self.store.get("actividades.registro", rid) if rid and rid > 0 else None
        if rid and rid > 0 and (existing is None or existing.get("padron_id") != padron_id):
            raise validation_error("El registro %s no pertenece al padron nominal %s" % (rid, padron_id))
        data = {}
        for key, value in vals.items():
            if key == "id":
                continue
            data[key] = False if isinstance(value, str) and value.strip() == "" else value
        if "tipo_registro" in vals:
            tipo = self.tipo_registro_by_code_or_id(vals.get("tipo_registro"))
            if not tipo:
                raise validation_error("El tipo de registro %s no existe" % text(vals.get("tipo_registro")))
            data["tipo_registro"] = tipo
        if "ficha" in vals:
            data["ficha"] = to_int(vals.get("ficha"), 0)
        code = _tipo_code(self.store, data.get("tipo_registro", (existing or {}).get("tipo_registro")))
        for n in (1, 2, 3):
            key = "fecha_visita_%d" % n
            if key not in vals:
                continue
            if is_empty(data.get(key)):
                data["estado_visita_%d" % n] = False
                continue
            self.check_visit_date(data[key], padron.get("fecha_min_intervencion"),
                                  padron.get("fecha_max_intervencion"), extra)
            kept = existing and existing.get(key) == data[key] and not is_empty(existing.get("estado_visita_%d" % n))
            if not kept:
                data["estado_visita_%d" % n] = "Registrado"
            data["device_visita_%d" % n] = "Web" if code in ("02", "04") else "Móvil"
        if not is_empty(vals.get("motivo_ids")):
            data["motivo_ids"] = vals.get("motivo_ids")
        data["padron_id"] = padron_id
        if existing is None:
            data.setdefault("paciente_id", padron.get("paciente_id"))
            data.setdefault("actor_id", padron.get("actor_id"))
            data["orden_visita"] = len(_padron_registros(self.store, padron)) + 1
            data["fecha_registro"] = datetime.datetime.utcnow().strftime("%Y-%m-%d %H:%M:%S")
            data["user_id"] = uid
            rid = self.store.create("actividades.registro", data)
        else:
            self.store.write("actividades.registro", [rid], data)
        return [rid]

    # -- actor: pregnant mothers --------------------------------------------------------------
    def _many2one_struct(self, model, rid):
        if is_empty(rid):
            return False
        return {"id": rid, "name": self.name_of(model, rid)}

    def _mother_visit_struct(self, visit):
        return {"id": visit["id"], "fecha": text(visit.get("fecha")), "error": "",
                "ficha_id": to_int(visit.get("ficha_id"), 0) or 0, "tiempo": text(visit.get("tiempo")),
                "latitud": odoo_text(visit.get("latitud")), "longitud": odoo_text(visit.get("longitud")),
                "estado": text(visit.get("estado")) or "Registrado",
                "observaciones": odoo_text(visit.get("observaciones")),
                "tipo_registro_id": to_int(visit.get("tipo_registro"), 0) or 0,
                "id_padron_madre": to_int(visit.get("padron_madre_id"), 0) or 0}

    def get_all_patients_for_actor(self, uid, args, kwargs):
        user_id = first_id(arg(args, 0)) or uid
        period_id = first_id(arg(args, 1))
        actor = self.actor_of_user(user_id)
        if actor is None:
            return {}
        out = {}
        rows = [r for r in self.store.table("actividades.padron.madre").values()
                if r.get("actor_id") == actor["id"] and (period_id is None or r.get("parent_id") == period_id)]
        for row in sorted(rows, key=lambda r: r["id"]):
            pac = self.store.get("paciente", row.get("paciente_id")) or {}
            visits = sorted((v for v in self.store.table("actividades.madre.registros").values()
                             if v.get("padron_madre_id") == row["id"]), key=lambda v: v["id"])
            out[str(row["id"])] = {
                "id": row["id"],
                "id_eess": to_int(row.get("eess_id") or actor.get("establecimiento_id"), 0) or 0,
                "id_actor": actor["id"],
                "error": "",
                "data_padron": {
                    "paciente_id": self._many2one_struct("paciente", row.get("paciente_id")),
                    "centropoblado_id": self._many2one_struct("actividades.centropoblado",
                                                              row.get("centropoblado_id")),
                    "fecha_min_intervencion": text(row.get("fecha_min_intervencion")),
                    "fecha_max_intervencion": text(row.get("fecha_max_intervencion")),
                    "direccion2": odoo_text(row.get("direccion2")),
                    "madre_celular": odoo_text(row.get("madre_celular")),
                    "madre_celular2": odoo_text(row.get("madre_celular2")),
                    "referencia_direccion": odoo_text(row.get("referencia_direccion")),
                    "rango_edad": self._many2one_struct("actividades.rango.edad", row.get("rango_edad")),
                    "select_celular": odoo_text(row.get("select_celular")),
                    "visits_completas_by_month": to_int(row.get("visits_completas_by_month"), 0) or 0,
                },
                "data_paciente": {
                    "name": text(pac.get("name")),
                    "documento_numero": text(pac.get("documento_numero")),
                    "documento_tipo": text(pac.get("documento_tipo")),
                    "direccion": text(pac.get("direccion")),
                    "gender": text(pac.get("gender")) or "female",
                    "fecha_nac": text(pac.get("fecha_nac")),
                    "country_id": self.store.render("paciente", pac, "country_id") if pac else False,
                    "state_id": self.store.render("paciente", pac, "state_id") if pac else False,
                    "province_id": self.store.render("paciente", pac, "province_id") if pac else False,
                    "district_id": self.store.render("paciente", pac, "district_id") if pac else False,
                    "zona_id": self.store.render("paciente", pac, "zona_id") if pac else False,
                    "manzana_id": self.store.render("paciente", pac, "manzana_id") if pac else False,
                    "sectorial_id": self.store.render("paciente", pac, "sectorial_id") if pac else False,
                    "interior": odoo_text(pac.get("interior")), "block": odoo_text(pac.get("block")),
                    "puerta": odoo_text(pac.get("puerta")), "piso": odoo_text(pac.get("piso")),
                    "lote": odoo_text(pac.get("lote")), "nombre_via": odoo_text(pac.get("nombre_via")),
                },
                "data_visitas": {str(v["id"]): self._mother_visit_struct(v) for v in visits},
            }
        return out

    def save_mother_visit(self, uid, args, kwargs):
        row_id = to_int(arg(args, 1))
        row = self.store.get("actividades.padron.madre", row_id)
        if row is None:
            raise validation_error("No existe el registro de la gestante %s" % text(arg(args, 1)))
        vals = arg(args, 2, {}) or {}
        if not isinstance(vals, dict):
            raise Fault(1, "save_registro_id expects a struct of values")
        period = self.store.get("actividades.importacion.padron.madres", row.get("parent_id")) or {}
        extra = self.closing_extra_days(period.get("month"), period.get("year"))
        self.check_visit_date(vals.get("fecha"), row.get("fecha_min_intervencion"),
                              row.get("fecha_max_intervencion"), extra)
        ficha = self.store.get("actividades.tipo.ficha", vals.get("ficha_id"))
        if ficha is None:
            raise validation_error("La ficha %s no existe" % text(vals.get("ficha_id")))
        rango = self.rango_by_code_or_id(vals.get("tipo_registro"))
        if not rango:
            raise validation_error("El tipo de registro %s no existe" % text(vals.get("tipo_registro")))
        data = {}
        for key, value in vals.items():
            if key == "id":
                continue
            data[key] = False if isinstance(value, str) and value.strip() == "" else value
        data.update({"padron_madre_id": row_id, "tipo_registro": rango, "ficha_id": ficha["id"],
                     "estado": "Registrado", "user_id": uid,
                     "fecha_registro": datetime.datetime.utcnow().strftime("%Y-%m-%d %H:%M:%S")})
        data.setdefault("paciente_id", row.get("paciente_id"))
        data.setdefault("actor_id", row.get("actor_id"))
        vid = to_int(vals.get("id"), -1)
        existing = self.store.get("actividades.madre.registros", vid) if vid and vid > 0 else None
        if existing is not None and existing.get("padron_madre_id") == row_id:
            self.store.write("actividades.madre.registros", [vid], data)
            return [vid]
        return [self.store.create("actividades.madre.registros", data)]

    # -- coordinator: child to locate ---------------------------------------------------------
    def _person_struct(self, pac, uid, month, year):
        period_ids = [p["id"] for p in self.store.table("actividades.importacion.padron.nominal").values()
                      if month_key(p.get("month")) == month_key(month) and text(p.get("year")) == text(year)]
        rows = sorted((r for r in self.store.table("actividades.padron.nominal").values()
                       if r.get("paciente_id") == pac["id"]), key=lambda r: r["id"])
        in_period = [r for r in rows if r.get("parent_id") in period_ids]
        row = (in_period or rows or [None])[-1]
        district = pac.get("district_id", False)
        user_district = self.user_district(uid)
        if not in_period:
            de_tu_distrito = "2"
        elif not is_empty(user_district) and district == user_district:
            de_tu_distrito = "1"
        else:
            de_tu_distrito = "0"
        ccpp = (row or {}).get("centropoblado_id") or pac.get("ccpp_id") or False
        return {
            "id": str(pac["id"]),
            "numero_documento": text(pac.get("documento_numero")),
            "documento_tipo": text(pac.get("documento_tipo")),
            "tipo_documento": text(pac.get("documento_tipo")),
            "nombres": text(pac.get("nombres")) or text(pac.get("name")),
            "apellido_paterno": text(pac.get("apellido_paterno")),
            "apellido_materno": text(pac.get("apellido_materno")),
            "fecha_nacimiento": text(pac.get("fecha_nac")) or False,
            "genero": text(pac.get("gender")),
            "pais": self.name_of("res.country", pac.get("country_id")),
            "departamento": self.name_of("res.country.state", pac.get("state_id")),
            "provincia": self.name_of("res.country.state", pac.get("province_id")),
            "distrito": self.name_of("res.country.state", district),
            "distrito_id": text(district),
            "ccpp_id": text(ccpp),
            "nombre_ccpp": self.name_of("actividades.centropoblado", ccpp),
            "direccion": text(pac.get("direccion")),
            "nombre_via": odoo_text(pac.get("nombre_via")), "puerta": odoo_text(pac.get("puerta")),
            "block": odoo_text(pac.get("block")), "piso": odoo_text(pac.get("piso")),
            "interior": odoo_text(pac.get("interior")), "lote": odoo_text(pac.get("lote")),
            "referencia_direccion": odoo_text((row or {}).get("referencia_direccion")),
            "madre_celular": odoo_text((row or {}).get("madre_celular")),
            "de_tu_distrito": de_tu_distrito,
            "district_id_pn_net": "",
            "pertenece_padron": "1" if in_period else "0",
            "sms_registro": "",
            "mostrar_sms": False,
        }

    def get_paciente_num_doc(self, uid, args, kwargs):
        if len(args) <= 3:
            # three-argument form: [uid, apellido, documento] -> list of located children
            apellido, document = text(arg(args, 1)).strip().lower(), text(arg(args, 2)).strip()
            out = []
            for rec in sorted(self.store.table("actividades.padron.nominal.nne").values(), key=lambda r: r["id"]):
                pac = self.store.get("paciente", rec.get("paciente_id")) or {}
                if document and text(pac.get("documento_numero")) != document:
                    continue
                if apellido and apellido not in text(pac.get("name")).lower():
                    continue
                row = self.store.read_rec("actividades.padron.nominal.nne", rec, [])
                row.update({"documento_numero": text(pac.get("documento_numero")),
                            "nombres": text(pac.get("name"))})
                out.append(row)
            return out
        month, year = arg(args, 1), arg(args, 2)
        doc_type, document = text(arg(args, 3)).strip(), text(arg(args, 4)).strip()
        found = None
        if document:
            for pac in sorted(self.store.table("paciente").values(), key=lambda r: r["id"]):
                if text(pac.get("documento_numero")) == document and \
                        (not doc_type or text(pac.get("documento_tipo")) in ("", doc_type)):
                    found = pac
        if found is None:
            return {"numero_documento": "", "nombres": False, "fecha_nacimiento": False,
                    "mostrar_sms": False, "sms_registro": ""}
        return self._person_struct(found, uid, month, year)

    def write_padron_nne(self, uid, args, kwargs):
        payload = arg(args, 1, {}) or {}
        rp = payload.get("registros_padron") or {}
        ru = payload.get("registro_ubicar") or {}
        if not isinstance(rp, dict) or not isinstance(ru, dict):
            raise Fault(1, "write_padron_nne expects registros_padron and registro_ubicar structs")
        doc_type, document = text(rp.get("documento_tipo")), text(rp.get("documento_numero")).strip()
        if not text(rp.get("nombres")).strip():
            raise validation_error("Debe ingresar los nombres del menor")
        if doc_type != "00" and not document:
            raise validation_error("Debe ingresar el numero de documento del menor")
        if parse_date(text(rp.get("fecha_nac"))) is None:
            raise validation_error("La fecha de nacimiento no es valida")
        if text(rp.get("gender")) not in ("male", "female"):
            raise validation_error("Debe seleccionar el sexo del menor")
        district = to_int(rp.get("district_id"), False) or self.user_district(uid)
        dist_rec = self.store.get("res.country.state", district) or {}
        province = dist_rec.get("province_id", False)
        state = dist_rec.get("state_id", False)
        country = dist_rec.get("country_id", False)
        ap_p = text(rp.get("apellido_paterno")).strip() or "-"
        ap_m = text(rp.get("apellido_materno")).strip() or "-"
        pac_vals = {
            "documento_tipo": doc_type, "documento_numero": document,
            "nombres": text(rp.get("nombres")).strip(), "apellido_paterno": ap_p, "apellido_materno": ap_m,
            "name": " ".join(x for x in (text(rp.get("nombres")).strip(), ap_p, ap_m) if x and x != "-"),
            "fecha_nac": text(rp.get("fecha_nac"))[:10], "gender": text(rp.get("gender")),
            "country_id": country, "state_id": state, "province_id": province, "district_id": district,
        }
        for key in ("direccion", "nombre_via", "puerta", "block", "piso", "interior", "lote"):
            if key in rp:
                pac_vals[key] = odoo_text(rp.get(key))
        if not is_empty(rp.get("ccpp_id")):
            pac_vals["ccpp_id"] = rp.get("ccpp_id")
        pid = to_int(arg(args, 0), -1)
        pac = self.store.get("paciente", pid) if pid and pid > 0 else None
        if pac is None and document:
            for rec in self.store.table("paciente").values():
                if text(rec.get("documento_numero")) == document and text(rec.get("documento_tipo")) == doc_type:
                    pac = rec
        if pac is None:
            pid = self.store.create("paciente", pac_vals)
        else:
            pid = pac["id"]
            self.store.write("paciente", [pid], pac_vals)
        nne_vals = {k: v for k, v in rp.items() if k not in pac_vals or k in ("district_id", "ccpp_id")}
        nne_vals.update({"paciente_id": pid, "user_id": uid, "district_id": district,
                         "period_ubicate": to_int(rp.get("period_ubicate"), False),
                         "year": text(rp.get("year")), "month": month_key(rp.get("month")),
                         "fecha_registro": datetime.datetime.utcnow().strftime("%Y-%m-%d %H:%M:%S")})
        nne_vals = {k: (False if isinstance(v, str) and v.strip() == "" else v) for k, v in nne_vals.items()}
        nne = None
        for rec in self.store.table("actividades.padron.nominal.nne").values():
            if rec.get("paciente_id") == pid and rec.get("period_ubicate") == nne_vals["period_ubicate"]:
                nne = rec
        if nne is None:
            nne_id = self.store.create("actividades.padron.nominal.nne", nne_vals)
        else:
            nne_id = nne["id"]
            self.store.write("actividades.padron.nominal.nne", [nne_id], nne_vals)
        visit = {k: (False if isinstance(v, str) and v.strip() == "" else v) for k, v in ru.items()}
        visit.update({"nne_id": nne_id, "user_id": uid, "estado": "Registrado",
                      "tipo_registro": self.tipo_registro_by_code_or_id(ru.get("tipo_registro")),
                      "tipo_registro_code": text(ru.get("tipo_registro"))})
        self.store.create("actividades.registro.ubicar", visit)
        return [pid, document]

    # -- PROMSA verification ------------------------------------------------------------------
    def _registro_struct_child(self, reg):
        actor = self.store.get("actividades.actor", reg.get("actor_id")) or {}
        actor_user = self.store.get("res.users", actor.get("user_id")) or {}
        eess = reg.get("eess_id") or actor.get("establecimiento_id")
        tipo = self.store.get("actividades.tipo.registro.visita", reg.get("tipo_registro")) or {}
        out = {"actor_dni": text(actor_user.get("login")),
               "nombre_actor": self.name_of("actividades.actor", actor.get("id")),
               "actor_id": text(actor.get("id")), "nombre_eess": self.name_of("renaes.eess", eess),
               "tipo_registro": text(tipo.get("code")), "tipo_registro_name": text(tipo.get("name")),
               "ficha": FICHA_NINO.get(reg.get("ficha"), text(reg.get("ficha"))),
               "date_load_ficha": odoo_text(reg.get("date_load_ficha")),
               "img_ficha_atencion_md": odoo_text(reg.get("img_ficha_atencion_lg")),
               "img_evidencia_md": False}
        for n in (1, 2, 3):
            has = not is_empty(reg.get("fecha_visita_%d" % n))
            out["fecha_visita_%d" % n] = odoo_text(reg.get("fecha_visita_%d" % n))
            for f in ("device_visita", "latitud_visita", "longitud_visita", "situacion_llamada",
                      "estado_llamada", "duracion_llamada", "fecha_hora_llamada"):
                key = "%s_%d" % (f, n)
                out[key] = odoo_text(reg.get(key)) if has else False
        return out

    def _registro_struct_mother(self, visit):
        actor = self.store.get("actividades.actor", visit.get("actor_id")) or {}
        actor_user = self.store.get("res.users", actor.get("user_id")) or {}
        eess = visit.get("eess_id") or actor.get("establecimiento_id")
        rango = self.store.get("actividades.rango.edad", visit.get("tipo_registro")) or {}
        return {"actor_dni": text(actor_user.get("login")),
                "nombre_actor": self.name_of("actividades.actor", actor.get("id")),
                "actor_id": text(actor.get("id")), "nombre_eess": self.name_of("renaes.eess", eess),
                "tipo_registro": text(rango.get("code")),
                "tipo_registro_name": self.name_of("actividades.tipo.ficha", visit.get("ficha_id")),
                "ficha": text(visit.get("ficha_id")), "fecha": odoo_text(visit.get("fecha")),
                "latitud": odoo_text(visit.get("latitud")), "longitud": odoo_text(visit.get("longitud")),
                "device_visita_1": "Móvil", "situacion_llamada_1": False, "estado_llamada_1": False,
                "duracion_llamada_1": False, "fecha_hora_llamada_1": False,
                "date_load_evidencia": odoo_text(visit.get("date_load_evidencia")),
                "img_evidencia_md": odoo_text(visit.get("img_evidencia_md")),
                "img_ficha_atencion_md": False, "date_load_ficha": False}

    def _patient_struct(self, line, header):
        padron = self.store.get("actividades.padron.nominal", line.get("padron_n_id"))
        mother = self.store.get("actividades.padron.madre", line.get("padron_madre_id"))
        row = padron or mother or {}
        pac = self.store.get("paciente", row.get("paciente_id") or line.get("paciente_id")) or {}
        actor = self.store.get("actividades.actor", row.get("actor_id") or line.get("actor_id")) or {}
        eess = row.get("eess_id") or line.get("eess_id") or actor.get("establecimiento_id") or False
        district = pac.get("district_id", False)
        dist_rec = self.store.get("res.country.state", district) or {}
        if mother is not None and padron is None:
            rango = self.name_of("actividades.rango.edad", mother.get("rango_edad"))
            registros = {str(v["id"]): self._registro_struct_mother(v)
                         for v in sorted(self.store.table("actividades.madre.registros").values(),
                                         key=lambda v: v["id"])
                         if v.get("padron_madre_id") == mother["id"]}
        else:
            rango = text(row.get("rango_edad"))
            registros = {str(r["id"]): self._registro_struct_child(r)
                         for r in sorted(_padron_registros(self.store, row), key=lambda r: r["id"])} if row else {}
        return {
            "documento_tipo": text(pac.get("documento_tipo")),
            "numero_documento": text(pac.get("documento_numero")),
            "nombres": text(pac.get("nombres")) or text(pac.get("name")),
            "apellido_paterno": text(pac.get("apellido_paterno")),
            "apellido_materno": text(pac.get("apellido_materno")),
            "sexo": text(pac.get("gender")), "fecha_nacimiento": text(pac.get("fecha_nac")),
            "direccion": text(pac.get("direccion")), "apoderado": text(row.get("nombre_madre")),
            "celular_madre": odoo_text(row.get("madre_celular")),
            "celular_madre2": odoo_text(row.get("madre_celular2")),
            "rango_edad": rango, "year": text(header.get("year")), "month": month_key(header.get("month")),
            "state": text(line.get("state")) or "start",
            "img_ficha_lg": odoo_text(line.get("img_ficha_lg")),
            "pais": self.name_of("res.country", pac.get("country_id")),
            "departamento": self.name_of("res.country.state", pac.get("state_id")),
            "provincia": self.name_of("res.country.state", pac.get("province_id")),
            "distrito": self.name_of("res.country.state", district),
            "ubigeo": text(dist_rec.get("code")), "distrito_id": text(district),
            "eess_id": text(eess), "nombre_eess": self.name_of("renaes.eess", eess),
            "registros": registros,
        }

    def get_data_monitoreo(self, header_model, uid, args):
        user_id = first_id(arg(args, 0)) or uid
        month, year = arg(args, 1), arg(args, 2)
        headers = [h for h in self.store.table(header_model).values()
                   if h.get("user_id") == user_id and month_key(h.get("month")) == month_key(month)
                   and text(h.get("year")) == text(year)]
        if not headers:
            return {}
        header = max(headers, key=lambda h: h["id"])
        out = {"id_verificacion": header["id"]}
        lines = sorted((l for l in self.store.table(header_model + ".line").values()
                        if l.get("monitoreo_id") == header["id"]), key=lambda l: l["id"])
        for line in lines:
            out[str(line["id"])] = self._patient_struct(line, header)
        return out

    def main_close_monitoreo_line(self, uid, args, kwargs):
        today = datetime.date.today().strftime("%Y-%m-%d")
        for rid in ids_of(arg(args, 0, [])):
            model = self._line_model_of("actividades.monitoreo.line", rid)
            line = self.store.get(model, rid)
            if line is None:
                raise Fault(2, "MissingError: Record does not exist or has been deleted. (%s, %s)" % (model, rid))
            line["state"] = "close"
            if is_empty(line.get("fecha_monitoreo")):
                line["fecha_monitoreo"] = text(line.get("date_verification"))[:10] or today
        return True

    # -- technical assistance -----------------------------------------------------------------
    def get_configurations(self, uid, args, kwargs):
        year = arg(args, 1)
        months = {}
        for rec in sorted(self.store.table("asistencia.tecnica.settings").values(), key=lambda r: r["id"]):
            if text(rec.get("year")) != text(year):
                continue
            num = to_int(rec.get("month"))
            if num is None:
                continue
            weeks = sorted((w for w in self.store.table("asistencia.tecnica.semana").values()
                            if w.get("settings_id") == rec["id"]), key=lambda w: w["id"])
            months[str(num)] = {
                "id": num, "period_id": to_int(rec.get("period_id"), 0) or 0,
                "bloque_id": to_int(rec.get("bloque_id"), 0) or 0,
                "nombre": text(rec.get("nombre")) or MONTH_NAMES[num - 1],
                "datos_semanas": {str(w["id"]): {"id": w["id"], "nombre": text(w.get("nombre"))} for w in weeks},
            }
        return {"datos_meses": months}

    def _assistance_struct(self, rec):
        week = self.store.get("asistencia.tecnica.semana", rec.get("semana_id")) or {}
        month = self.store.get("asistencia.tecnica.settings", week.get("settings_id")) or {}
        month_num = to_int(month.get("month"), 0) or 0
        district = self.store.get("res.country.state", rec.get("district_id")) or {}
        province = self.store.get("res.country.state", district.get("province_id")) or {}
        state = self.store.get("res.country.state", district.get("state_id")) or {}
        gestor = self.store.get("res.users", rec.get("gestor_user_id")) or {}

        def place(r):
            return {"id": r.get("id", 0), "nombre": text(r.get("name"))}
        start, end = text(rec.get("date_start")), text(rec.get("date_end"))
        modalidad = text(rec.get("modalidad"))
        return {
            "id": rec["id"], "estado": to_int(rec.get("estado"), 0) or 0, "error": "",
            "fecha_programada": text(rec.get("fecha_programada")),
            "datos_reponsable": {"gestor": text(gestor.get("name")), "gestor_user_id": gestor.get("id", 0)},
            "datos_bloque": {"mes": {"id": month_num,
                                     "nombre": text(month.get("nombre")) or
                                     (MONTH_NAMES[month_num - 1] if 1 <= month_num <= 12 else "")},
                             "semana": {"id": week.get("id", 0), "nombre": text(week.get("nombre"))}},
            "datos_entidad": {"entidad": text(rec.get("entidad")), "tipo_entidad": text(rec.get("tipo_entidad"))},
            "datos_actividad": {"actividad": text(rec.get("actividad")), "tipo": text(rec.get("tipo_actividad"))},
            "datos_ubigeo": {"departamento": place(state), "provincia": place(province),
                             "distrito": place(district), "ubigeo": text(district.get("code")),
                             "clasificacion_muni": text(rec.get("clasificacion_muni"))},
            "reprogramado": rec.get("repogramar") is True,
            "tema_trabajado": text(rec.get("work_id")),
            "detalle_tema_trabajado": text(rec.get("reque_detail_txt")),
            "numero_participantes": text(rec.get("num_participante")),
            "acuerdo_generado": text(rec.get("acuerdo")), "observacion": text(rec.get("observacion")),
            "modalidad": {"presencial": "1", "virtual": "2"}.get(modalidad, modalidad),
            "direccion_web": text(rec.get("direction_web")), "registro_fotografico": "",
            "fecha_inicio": start[:10], "fecha_fin": end[:10],
            "hora_inicio": start[11:16], "hora_fin": end[11:16],
            "date_load_ficha": text(rec.get("date_load_ficha")),
            "longitud": text(rec.get("longitud_registro")), "latitud": text(rec.get("latitud_registro")),
        }

    def get_assistances(self, uid, args, kwargs):
        user_id = to_int(arg(args, 1)) or first_id(arg(args, 0)) or uid
        recs = sorted((r for r in self.store.table("asistencia.tecnica.registro").values()
                       if r.get("gestor_user_id") == user_id), key=lambda r: r["id"])
        return {str(r["id"]): self._assistance_struct(r) for r in recs}

    def save_assistance(self, uid, args, kwargs):
        rid = to_int(arg(args, 1))
        rec = self.store.get("asistencia.tecnica.registro", rid)
        if rec is None:
            raise validation_error("No existe la asistencia tecnica %s" % text(arg(args, 1)))
        if rec.get("gestor_user_id") != uid:
            raise validation_error("La asistencia tecnica no esta asignada al usuario")
        vals = arg(args, 2, {}) or {}
        if not isinstance(vals, dict):
            raise Fault(1, "save_registro_id expects a struct of values")
        for key in ("date_start", "date_end"):
            if parse_date(text(vals.get(key))) is None:
                raise validation_error("La fecha de la asistencia tecnica no es valida")
        if not is_empty(vals.get("work_id")) and self.store.get("tema.trabajo", vals.get("work_id")) is None:
            raise validation_error("El tema trabajado no existe")
        data = dict(vals)
        data["estado"] = 2
        data["fecha_registro"] = datetime.datetime.utcnow().strftime("%Y-%m-%d %H:%M:%S")
        self.store.write("asistencia.tecnica.registro", [rid], data)
        return True


# ---------------------------------------------------------------------------------------------
# Server
# ---------------------------------------------------------------------------------------------
class QuietHandler(SimpleXMLRPCRequestHandler):
    rpc_paths = ("/xmlrpc/2/common", "/xmlrpc/2/object")

    def log_message(self, format, *args):
        pass


class ThreadedServer(ThreadingMixIn, MultiPathXMLRPCServer):
    daemon_threads = True
    allow_reuse_address = True

    def handle_error(self, request, client_address):
        # a client that hangs up is not worth a traceback on stderr
        pass


def build_server(store, port):
    service = Service(store)
    server = ThreadedServer(("127.0.0.1", port), requestHandler=QuietHandler, logRequests=False,
                            allow_none=False, encoding="utf-8")
    common = SimpleXMLRPCDispatcher(allow_none=False, encoding="utf-8")
    common.register_function(service.authenticate, "authenticate")
    obj = SimpleXMLRPCDispatcher(allow_none=False, encoding="utf-8")
    obj.register_function(service.execute_kw, "execute_kw")
    server.add_dispatcher("/xmlrpc/2/common", common)
    server.add_dispatcher("/xmlrpc/2/object", obj)
    return server, service


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    parser = argparse.ArgumentParser(description="XML-RPC stand-in for the app's backend")
    parser.add_argument("--port", type=int, default=0, help="port on 127.0.0.1 (0 = a free one)")
    parser.add_argument("--data", default=os.path.join(here, "server_data.json"), help="starting records")
    parser.add_argument("--ignore-stdin", action="store_true",
                        help="keep running when stdin closes (for runs started from a shell)")
    opts = parser.parse_args()

    with open(opts.data, encoding="utf-8") as fh:
        store = Store(json.load(fh))
    server, _ = build_server(store, opts.port)
    serve(server, opts.ignore_stdin)


def serve(server, ignore_stdin):
    """Serves until SIGTERM/SIGINT, or until stdin closes unless ignore_stdin; prints "PORT <n>" first."""
    stop = threading.Event()

    def on_signal(signum, frame):
        stop.set()
    signal.signal(signal.SIGTERM, on_signal)
    signal.signal(signal.SIGINT, on_signal)

    worker = threading.Thread(target=server.serve_forever, kwargs={"poll_interval": 0.2}, daemon=True)
    worker.start()
    sys.stdout.write("PORT %d\n" % server.server_address[1])
    sys.stdout.flush()

    if not ignore_stdin:
        def watch_stdin():
            try:
                fd = sys.stdin.fileno()
                while os.read(fd, 4096):
                    pass
            except Exception:
                pass
            stop.set()
        threading.Thread(target=watch_stdin, daemon=True).start()

    while not stop.wait(0.5):
        pass
    server.shutdown()
    server.server_close()


if __name__ == "__main__":
    main()
