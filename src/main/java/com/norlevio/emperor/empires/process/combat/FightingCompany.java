package com.norlevio.emperor.empires.process.combat;

import com.norlevio.emperor.empires.world.empire.Empire;
import com.norlevio.emperor.empires.world.military.Army;
import com.norlevio.emperor.empires.world.military.Company;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * A company taking part in one battle: its target and mode of attack each round, the spell of its
 * mage, its wounds, kills and losses per opposing company, and what it gained. All its dice come
 * from its own Random, made from the seed it is given.
 */
public class FightingCompany
{
	private Empire empire;
	private Army army;
	private Company company;
	private Random random;
	private boolean activeLeader = false;
	private String mageSpell = "";
	private int attacking = 1;
	private FightingCompany target;
	private int wounds = 0;
	private int startStrength;
	private int moraleChange = -1;
	private int eliminated = -1;
	private Map<FightingCompany, Integer> killData = new HashMap<FightingCompany, Integer>();
	private Map<FightingCompany, Integer> lostData = new HashMap<FightingCompany, Integer>();
	private int experienceGained = 0;
	private int capturedSouls = 0;
	private String performanceReport = "";

	public FightingCompany(Empire empire, Army army, Company company, int seed)
	{
		this.empire = empire;
		this.army = army;
		this.company = company;
		this.random = new Random(seed);
		this.startStrength = company.getStrength();
	}

	public Empire getEmpire()
	{
		return empire;
	}

	public Company getCompany()
	{
		return company;
	}

	public Random getRandom()
	{
		return random;
	}

	public boolean getActiveLeader()
	{
		return activeLeader;
	}

	public void setActiveLeader(boolean activeLeader)
	{
		this.activeLeader = activeLeader;
	}

	/** The spell its mage cast, "" when none. */
	public String getMageSpell()
	{
		return mageSpell;
	}

	public void setMageSpell(String mageSpell)
	{
		this.mageSpell = mageSpell;
	}

	/** 0 when it fires at range this round, else it fights in close combat. */
	public int getAttacking()
	{
		return attacking;
	}

	public void setAttacking(int attacking)
	{
		this.attacking = attacking;
	}

	public FightingCompany getTarget()
	{
		return target;
	}

	public void setTarget(FightingCompany target)
	{
		this.target = target;
	}

	public int getStartStrength()
	{
		return startStrength;
	}

	/**
	 * Kills one man for each full hit points of damage, wounds from earlier hits included, and no
	 * more than are left. A company left with no men leaves its army, and an army left with no
	 * company leaves its empire.
	 *
	 * @return the men killed
	 */
	public int decreaseStrength(int damage)
	{
		if (damage <= 0)
		{
			return 0;
		}
		int hitPoints = company.getData().hitPoints;
		int killed = Math.min((damage + wounds) / hitPoints, company.getStrength());
		wounds = (damage + wounds) % hitPoints;
		company.setStrength(company.getStrength() - killed);
		if (company.getStrength() <= 0)
		{
			army.getCompanies().remove(company);
			if (army.getCompanies().isEmpty())
			{
				empire.getArmies().remove(army);
			}
		}
		return killed;
	}

	/**
	 * Adds the souls captured: min(captures, killed) divided by hit points.
	 *
	 * @return the men added
	 */
	public int increaseStrength(int captures, int hitPoints, int killed)
	{
		int souls = Math.min(captures, killed) / hitPoints;
		company.setStrength(company.getStrength() + souls);
		return souls;
	}

	/** Lowers morale one step towards broken (2); false when it is broken already. */
	public boolean decreaseMorale()
	{
		if (company.getMorale() >= 2)
		{
			return false;
		}
		company.setMorale(company.getMorale() + 1);
		return true;
	}

	/** Records the morale it has now; -1 until a drop is recorded. */
	public void setMoraleChange()
	{
		moraleChange = company.getMorale();
	}

	public int getMoraleChange()
	{
		return moraleChange;
	}

	/** The round it was eliminated in, 0 in the ranged phase; -1 while it stands. */
	public void setEliminated(int round)
	{
		eliminated = round;
	}

	public int getEliminated()
	{
		return eliminated;
	}

	public void addKillData(FightingCompany target, int killed)
	{
		addData(killData, target, killed);
	}

	public void addLostData(FightingCompany attacker, int lost)
	{
		addData(lostData, attacker, lost);
	}

	private static void addData(Map<FightingCompany, Integer> data, FightingCompany other, int count)
	{
		if (count > 0)
		{
			data.merge(other, count, Integer::sum);
		}
	}

	public boolean hasKillData()
	{
		return !killData.isEmpty();
	}

	public Map<FightingCompany, Integer> getKillData()
	{
		return killData;
	}

	public boolean hasLostData()
	{
		return !lostData.isEmpty();
	}

	public Map<FightingCompany, Integer> getLostData()
	{
		return lostData;
	}

	public void addXP(int xp)
	{
		company.setXP(company.getXP() + xp);
	}

	public void addLeaderXP(int xp)
	{
		company.getLeader().setXP(company.getLeader().getXP() + xp);
	}

	public void addExperienceGained(int xp)
	{
		experienceGained += xp;
	}

	public int getExperienceGained()
	{
		return experienceGained;
	}

	public void addCapturedSouls(int souls)
	{
		capturedSouls += souls;
	}

	public int getCapturedSouls()
	{
		return capturedSouls;
	}

	public String getPerformanceReport()
	{
		return performanceReport;
	}

	public void setPerformanceReport(String performanceReport)
	{
		this.performanceReport = performanceReport;
	}
}
