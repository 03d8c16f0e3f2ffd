/*
 * Builds the help screen's fixed FAQ content as a list of FrequentQuestion topics, each made from
 * a title and a list of FrequentQuestionSubItem question-and-answer pairs. getFrequentQuestions is
 * static, keeps no state and builds everything anew on each call, so each caller gets its own
 * ArrayList that it can sort or edit without affecting later calls. Topics come back in the order
 * they are added: eight in all, holding twenty-three pairs. The Spanish text, including ¿, accents
 * and curly quotes, depends on the build reading the source with a matching encoding.
 */
package pe.lansabex.visistas.visitasdomiciliaria.utils;

import java.util.ArrayList;
import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.FrequentQuestion;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.FrequentQuestionSubItem;

/**
 * The class has only a static method and no fields, so callers use it without creating an
 * instance.
 */
public class DataUtils {

  /** Builds the list of frequently asked questions, grouped by topic. */
  public static List<FrequentQuestion> getFrequentQuestions() {
    // List of questions.
    List<FrequentQuestion> frequentQuestions = new ArrayList<>();

    // Add questions and answers of (1.1) Atención especializada de Mesa de ayuda
    List<FrequentQuestionSubItem> frequentQuestionSubItems_11 = new ArrayList<>();
    // The first argument is the question and the second its answer, an order that every sub-item
    // below follows.
    frequentQuestionSubItems_11.add(new FrequentQuestionSubItem("¿Cómo me puedo comunicar con Mesa de ayuda?", "En la barra de menú, en la opción “Configuración/Ayuda” y en la pestaña “Configuración”, se encuentran los “Canales de atención”, y se puede comunicar con Mesa de ayuda a través del número telefónico o correo electrónico con sus iconos respectivos."));
    // Added first, this topic sits at index 0 of the returned list.
    frequentQuestions.add(new FrequentQuestion("Atención especializada de Mesa de Ayuda", frequentQuestionSubItems_11));

    // Add questions and answers of (2.0) ACTUALIZAR PERIODO
    List<FrequentQuestionSubItem> frequentQuestionSubItems_21 = new ArrayList<>();
    // The period topic holds this single pair.
    frequentQuestionSubItems_21.add(new FrequentQuestionSubItem("¿Cómo puedo actualizar mi periodo actual?",
                    "En la barra de menú, en la opción “Actualizar periodo”, presionamos el botón “Actualizar periodo actual”."));

    // This topic sits at index 1.
    frequentQuestions.add(new FrequentQuestion("Actualizar Periodo", frequentQuestionSubItems_21));

    // Add questions and answers of (3.0) DESCARGAR LISTADO DE NIÑOS
    List<FrequentQuestionSubItem> frequentQuestionSubItems_31 = new ArrayList<>();
    // The download topic also has just one pair.
    frequentQuestionSubItems_31.add(new FrequentQuestionSubItem("¿Cómo puedo descargar mi listado de niños?",
                    "En la barra de menú, en la opción “Descarga de niños”, presionamos el botón “Iniciar descarga”."));

    // This topic sits at index 2.
    frequentQuestions.add(new FrequentQuestion("Descargar Listado de Niños", frequentQuestionSubItems_31));

    // Add questions and answers of (4.0) REPORTE MÓVIL
    List<FrequentQuestionSubItem> frequentQuestionSubItems_41 = new ArrayList<>();
    // Within a topic, pairs keep the order of their add calls, so this pair comes before the one
    // that follows it.
    frequentQuestionSubItems_41.add(new FrequentQuestionSubItem("¿Dónde puedo visualizar mi conteo de intervenciones de mi listado de niños?",
                    "En la barra de menú, en la opción “Conteo de intervenciones”, se puede visualizar los niños asignados según su etapa, el total de visitas completas para la edad y los registros por tipo de registro y dispositivo (móvil o web)."));
    frequentQuestionSubItems_41.add(new FrequentQuestionSubItem("¿Qué hacer si mi conteo de intervenciones es diferente a los datos en el aplicativo web?",
                    "En la barra de menú, en la opción “Conteo de intervenciones”, en la parte superior derecha se encuentra un icono de refrescar, el cual actualizará los datos del conteo de intervenciones desde el aplicativo web."));

    // This topic sits at index 3 and holds two pairs.
    frequentQuestions.add(new FrequentQuestion("Reporte Móvil", frequentQuestionSubItems_41));

    // Add questions and answers of (5.0) REGISTRO DE INTERVENCIONES
    List<FrequentQuestionSubItem> frequentQuestionSubItems_51 = new ArrayList<>();
    // The largest group starts here: fifteen pairs are added to this list, one after another,
    // before it is wrapped into a topic.
    frequentQuestionSubItems_51.add(new FrequentQuestionSubItem("¿Por qué me muestra el mensaje de error “no completó el tiempo mínimo requerido de la llamada” al sincronizar la(s) intervención(es)?",
                    "Revisar en la configuración el tiempo mínimo (minutos) para ST, donde se encuentra los minutos que se requiere para la llamada."));
    frequentQuestionSubItems_51.add(new FrequentQuestionSubItem("¿Por qué la fecha de “Ficha actualiza el” aparece en color rojo?",
                    "Porque se modificaron los datos del niño."));
    frequentQuestionSubItems_51.add(new FrequentQuestionSubItem("¿Cómo sincronizo los datos del niño(a) sin necesidad de registrar intervenciones?",
                    "En cada tarjeta del niño se encuentra su icono (dependiendo de su género) que se encuentra en la parte superior izquierda, con el cual se puede sincronizar los datos del niño."));
    frequentQuestionSubItems_51.add(new FrequentQuestionSubItem("En el listado de niños, ¿Qué significa la barra en la parte superior de cada tarjeta de niño?",
                    "Es el progreso de las visitas completas para la edad (VCE) según las intervenciones que se han sincronizado o se encuentran en el historial de intervenciones."));
    frequentQuestionSubItems_51.add(new FrequentQuestionSubItem("¿Dónde puedo ver el rango de fecha de intervención?",
                    "En la tarjeta del niño se encuentra los campos “FMin” y “FMax” que significa la fecha mínima y fecha máxima de intervención respectivamente."));
    // The answer's string is indented differently from its neighbours. That spacing is outside the
    // literal and does not change the text.
    frequentQuestionSubItems_51.add(new FrequentQuestionSubItem("¿Hasta qué fecha puedo sincronizar las intervenciones?",
            "En la barra de menú, en la opción “Configuración/Ayuda” y en la pestaña “Configuración”, se encuentra los días restantes para el cierre de período, el cual serán los días máximos para sincronizar las intervenciones."));
    frequentQuestionSubItems_51.add(new FrequentQuestionSubItem("¿Qué significa el color rojo o azul de fondo en la tarjeta del niño?",
                    "El color rojo es cuando el niño no tiene intervención(es) sincronizada(s) o en su historial. El color azul es cuando el niño tiene intervención(es) sincronizada(s) o en su historial."));
    frequentQuestionSubItems_51.add(new FrequentQuestionSubItem("En el listado de niños, ¿Qué significa el ícono de sincronizar en color rojo(naranja)?",
                    "Que no cuenta con internet o no se encuentra dentro del periodo actual, por lo cual ya no podrá sincronizar las intervenciones."));
    frequentQuestionSubItems_51.add(new FrequentQuestionSubItem("¿Qué significa el ícono de exclamación en la tarjeta del niño?",
                    "Que no se realizó la sincronización de la(s) intervención(es)."));
    frequentQuestionSubItems_51.add(new FrequentQuestionSubItem("¿Dónde puedo ver el error de la sincronización de la(s) intervención(es)?",
                    "Al deslizar la tarjeta del niño, se selecciona la opción REGISTRAR y en la tarjeta de la intervención se encuentra el campo “Sincronización” en el cual se muestra el mensaje de error."));
    frequentQuestionSubItems_51.add(new FrequentQuestionSubItem("¿Dónde puedo visualizar el establecimiento de salud con el cual está asignado el registro de intervención a realizar?",
                    "Al deslizar la tarjeta del niño, se selecciona la opción REGISTRAR, al seleccionar el icono más (+) para un registro de intervención, se puede visualizar el campo de “Establecimiento de Salud” que tiene asignado la intervención."));
    frequentQuestionSubItems_51.add(new FrequentQuestionSubItem("¿Por qué me muestra el siguiente error “El establecimiento de salud asignado a la visita debe ser el mismo al que está asignado al Actor Social”?",
                    "Porque al sincronizar una intervención, el aplicativo valida que el Actor Social tiene que estar asignado al mismo establecimiento de salud que aparece en el campo “EESS” de la tarjeta de intervención del menor."));
    frequentQuestionSubItems_51.add(new FrequentQuestionSubItem("¿Cómo puedo saber cuántas intervenciones tengo?",
                    "Ingresar en el “Listado de niños”, deslizar la tarjeta del niño y seleccionar “Historial”, se mostrará las intervenciones del niño."));
    frequentQuestionSubItems_51.add(new FrequentQuestionSubItem("El historial de intervenciones no muestra la misma cantidad que se tiene en la web",
                    "En el historial de intervenciones, en la parte superior derecha se encuentra un icono de refrescar, el cual volverá a descargar las intervenciones que se tiene en la aplicación web."));
    // This is the fifteenth and last pair of the interventions group.
    frequentQuestionSubItems_51.add(new FrequentQuestionSubItem("En el historial de intervenciones ¿cómo puedo identificar cuáles han sido realizadas por la aplicación web o aplicación móvil?",
                    "En la tarjeta de cada intervención nos muestra el campo de “Dispositivo”, el cual nos indica si la intervención fue por la aplicación móvil (Móvil) o aplicación web (Web)."));

    // This topic sits at index 4, with the fifteen pairs above it.
    frequentQuestions.add(new FrequentQuestion("Registro de Intervenciones", frequentQuestionSubItems_51));

    // Add questions and answers of (6.0) REGISTRO DE NIÑOS UBICADOS
    List<FrequentQuestionSubItem> frequentQuestionSubItems_61 = new ArrayList<>();
    // The located-children topic holds this one pair.
    frequentQuestionSubItems_61.add(new FrequentQuestionSubItem("¿Cómo puedo registrar un niño ubicado?",
                    "En la barra de menú, en la opción “Registro de niños ubicados”, se muestra en la parte inferior derecha se encuentra un icono de más (+)."));

    // This topic sits at index 5.
    frequentQuestions.add(new FrequentQuestion("Niños Ubicados", frequentQuestionSubItems_61));

    // Add questions and answers of (7.0) VERIFICACIÓN DE INTERVENCIONES
    List<FrequentQuestionSubItem> frequentQuestionSubItems_71 = new ArrayList<>();
    frequentQuestionSubItems_71.add(new FrequentQuestionSubItem("¿Qué significa en el registro de Verificación de Intervenciones el circulo de color azul y verde?",
                    "El circulo de color azul muestra las intervenciones de tipo de registro Visita Presencial. El circulo de color verde muestra las intervenciones de tipo de registro Seguimiento Telefónico."));

    // This topic sits at index 6.
    frequentQuestions.add(new FrequentQuestion("Verificación de Intervenciones", frequentQuestionSubItems_71));

    // Add questions and answers of (8.0) CAMBIAR CONTRASEÑA
    List<FrequentQuestionSubItem> frequentQuestionSubItems_81 = new ArrayList<>();
    frequentQuestionSubItems_81.add(new FrequentQuestionSubItem("¿Cómo puedo cambiar mi contraseña?",
                    "En la barra de menú, en la opción “Cambiar contraseña”, se debe ingresar la contraseña anterior o actual y la contraseña nueva."));

    // This topic is added last, at index 7. A new topic would go after it unless its add call is
    // placed earlier.
    frequentQuestions.add(new FrequentQuestion("Contraseña", frequentQuestionSubItems_81));

  // The list returned is the one created at the start of this call, with a size of 8.
  return frequentQuestions;
  }
}
