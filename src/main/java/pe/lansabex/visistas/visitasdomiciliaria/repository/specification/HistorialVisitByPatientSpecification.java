/*
 * Picks every visit of one patient except those in the "Borrador" state; it adds no type or ficha
 * condition, making it the broadest of the patient history filters here.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;

public class HistorialVisitByPatientSpecification implements DiskSpecification<VisitEntity>
{

	private PatientEntity _patient;

	public HistorialVisitByPatientSpecification(PatientEntity entity)
	{

		_patient = entity;
	}

	@Override
	public Predicate<VisitEntity> toLambdaQuery()
	{

		return e -> e.patient.id.contentEquals(_patient.id) && !e.estado.contentEquals("Borrador");
	}
}
