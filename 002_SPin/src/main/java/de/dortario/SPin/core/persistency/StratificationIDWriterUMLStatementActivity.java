package de.dortario.SPin.core.persistency;

import de.dortario.SPin.core.StratificationID;
import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLStatement;
import de.uni_paderborn.fujaba.uml.UMLStatementActivity;

/**
 * <p>This class writes the source code of stratified UMLStatementActivity's to a file.<br><br>
 * 
 * The following StratificationIDs would cause a file write operation:
 * <ul>
 * <li>StratificationIDs whose element is an UMLStatementActivity</li>
 * </ul>
 */
public class StratificationIDWriterUMLStatementActivity extends StratificationIDWriter {

	/**
	 * See <code>StratificationIDWriter.isResponsible(StratificationID)</code> for more information.
	 * This method returns <code>true</code> if the element of the stratification id is an UMLStatementActivity.
	 * 
	 * @see de.dortario.SPin.core.persistency.StratificationIDWriter#isResponsible(de.dortario.SPin.core.StratificationID)
	 */
	protected boolean isResponsible(StratificationID sID) {
		if ((sID != null) && (sID.getElement() instanceof UMLStatementActivity)) {
			return true;
		}

		return false;
	}

	/**
	 * See <code>StratificationIDWriter.getWriteString(StratificationID)</code> for more information.
	 * This method returns the current source code of the matching UMLStatementActivity object.
	 */
	protected String getWriteString(StratificationID sID) {
		if (sID == null) {
			return null;
		}

		ASGElement element = sID.getElement();

		if (element instanceof UMLStatementActivity) {
			UMLStatement statement = ((UMLStatementActivity) element).getState();

			if (statement == null) {
				return null;
			}

			String statementString = statement.getStatement();

			return statementString;
		}

		return null;
	}
}
