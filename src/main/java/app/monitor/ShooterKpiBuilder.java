package app.monitor;

import com.v3d.equalcore.internal.kpi.part.ShooterKpiPart;

public class ShooterKpiBuilder
{

    /**
     * Builds the logical test data from a parameter container
     */
    ShooterKpiPart buildPart(ProbeConfig test, String bundle, int id)
    {

        ShooterKpiPart shooterKpiPart = new ShooterKpiPart();

        //type test
        String testType = test.buildTypeName();
        shooterKpiPart.setTypeTest(testType);

        // The type name is never null ("score" for a scoring probe). The unbraced if guards only the
        // module version call; every later field is set for all types.
        if (testType.equals("score"))
            //version of module
            shooterKpiPart.setScoreModule(test.getVersion());

        //ID
        shooterKpiPart.setEndId(id);

        //cause of finish session
        shooterKpiPart.setTerminaisonCode(bundle);

        //size of volume exchanged
        shooterKpiPart.setSize(test.getVolume());

        //number of sockets
        shooterKpiPart.setNumberSocketsConfiguration(test.getNbSocket());

        //URL UP/DOWN
        shooterKpiPart.setUrl(test.getLabel());

        //Port UP/DOWN
        shooterKpiPart.setPort(test.getPort());

        //direction
        shooterKpiPart.setDirection(test.isDownlink() ? 2 : 1);

        return shooterKpiPart;
    }


}
