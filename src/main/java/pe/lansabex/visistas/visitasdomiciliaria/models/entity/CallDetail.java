/*
 * Keeps the details of one call as public fields, repeated through getters and setters that store
 * and return values unchanged. Most values are Strings, including _callDuracion and _secondsCall,
 * while _callTime is a long and _cbxSituacionLlamada an int.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

public class CallDetail {

    /**
     * No constructor is declared, so the String fields start null and the two numeric fields start
     * at zero until a setter or a direct write fills them.
     */
    public String _callFechaHora;
    public String _callDuracion;
    public String _callEstado;
    /**
     * _callLatitud and _callLongitud are kept as text, so any numeric use needs parsing and must
     * handle null or malformed values.
     */
    public String _callLatitud;
    public String _callLongitud;
    public String _secondsCall;
    public int _cbxSituacionLlamada;
    /**
     * _callTime has no unit or range enforced here, and its setter accepts any long.
     */
    public long _callTime;

    public String get_callDuracion() {
        return _callDuracion;
    }

    public String get_callEstado() {
        return _callEstado;
    }

    public String get_callFechaHora() {
        return _callFechaHora;
    }

    public String get_callLatitud() {
        return _callLatitud;
    }

    public String get_callLongitud() {
        return _callLongitud;
    }

    public long get_callTime() {
        return _callTime;
    }

    public int get_cbxSituacionLlamada() {return _cbxSituacionLlamada;}

    public String get_secondsCall() {return _secondsCall;}

    public void set_callDuracion(String _callDuracion) {
        this._callDuracion = _callDuracion;
    }

    public void set_callEstado(String _callEstado) {
        this._callEstado = _callEstado;
    }

    public void set_callFechaHora(String _callFechaHora) {this._callFechaHora = _callFechaHora;}

    public void set_callLatitud(String _callLatitud) {
        this._callLatitud = _callLatitud;
    }

    public void set_callLongitud(String _callLongitud) {
        this._callLongitud = _callLongitud;
    }

    public void set_callTime(long _callTime) {
        this._callTime = _callTime;
    }

    public void set_cbxSituacionLlamada(int _cbxSituacionLlamada) {this._cbxSituacionLlamada = _cbxSituacionLlamada;}

    public void set_secondsCall(String _secondsCall) {this._secondsCall = _secondsCall;}
}
